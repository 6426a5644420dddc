/*
 * Maps MeetingUser to the MEETING_USER table for greenDAO. The Properties ordinals, the
 * createTable column list, the 1-based bind indexes and the cursor offsets all follow one column
 * order, from _id at 0 to BELONG_DEPARTMENT_ID at 8. AbstractDao drives the class: it calls
 * bindValues to write an entity into a prepared statement, readEntity and readKey to build
 * entities from query rows, and updateKeyAfterInsert to hand the new row id back. Nulls pass
 * through unchanged in both directions.
 */
package com.chinamobile.qt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.qt.entity.MeetingUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MEETING_USER".
*/
public class MeetingUserDao extends AbstractDao<MeetingUser, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "MEETING_USER";

    /**
     * Properties of entity MeetingUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 follow the column order of createTable, the bind indexes minus one and
         * the cursor offsets of readEntity.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property HeadPath = new Property(4, String.class, "headPath", false, "HEAD_PATH");
        public final static Property Authority = new Property(5, String.class, "authority", false, "AUTHORITY");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property BelongCompanyId = new Property(7, String.class, "belongCompanyId", false, "BELONG_COMPANY_ID");
        public final static Property BelongDepartmentId = new Property(8, String.class, "belongDepartmentId", false, "BELONG_DEPARTMENT_ID");
    };


    public MeetingUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to AbstractDao, which the config-only form does not.
     */
    public MeetingUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true gives CREATE TABLE IF NOT EXISTS, which lets DaoMaster.createAllTables(db, true) in
        // MigrationHelper leave a surviving table alone. false makes SQLite fail if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained. BELONG_DEPARTMENT_ID names a MEETING_DEPARTMENT.DEPARTMENT_ID by
        // value only, without a foreign key.
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"HEAD_PATH\" TEXT," + // 4: headPath
                "\"AUTHORITY\" TEXT," + // 5: authority
                "\"STATUS\" INTEGER," + // 6: status
                "\"BELONG_COMPANY_ID\" TEXT," + // 7: belongCompanyId
                "\"BELONG_DEPARTMENT_ID\" TEXT);"); // 8: belongDepartmentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_USER\"";
        db.execSQL(sql);
    }

    /**
     * Each bind index is the column ordinal plus one, since statement parameters start at 1.
     * userId, ordinal 1, binds at 2, and belongDepartmentId, ordinal 8, binds at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingUser entity) {
        // Null fields are skipped, so the reused statement is cleared first to bind them as NULL.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            // A null tabid leaves _id NULL, so SQLite assigns a new key on insert.
            stmt.bindLong(1, tabid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String headPath = entity.getHeadPath();
        if (headPath != null) {
            stmt.bindString(5, headPath);
        }
 
        String authority = entity.getAuthority();
        if (authority != null) {
            stmt.bindString(6, authority);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer unboxes and widens to long. SQLite stores it as INTEGER, and readEntity
            // reads it back with getInt.
            stmt.bindLong(7, status);
        }
 
        String belongCompanyId = entity.getBelongCompanyId();
        if (belongCompanyId != null) {
            stmt.bindString(8, belongCompanyId);
        }
 
        String belongDepartmentId = entity.getBelongDepartmentId();
        if (belongDepartmentId != null) {
            stmt.bindString(9, belongDepartmentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingUser entity) {
        // Binds exactly like the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String headPath = entity.getHeadPath();
        if (headPath != null) {
            stmt.bindString(5, headPath);
        }
 
        String authority = entity.getAuthority();
        if (authority != null) {
            stmt.bindString(6, authority);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        String belongCompanyId = entity.getBelongCompanyId();
        if (belongCompanyId != null) {
            stmt.bindString(8, belongCompanyId);
        }
 
        String belongDepartmentId = entity.getBelongDepartmentId();
        if (belongDepartmentId != null) {
            stmt.bindString(9, belongDepartmentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeetingUser readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a row joined after another
        // table's columns still maps. With offset 9, for example, tabid is read at 9 and
        // belongDepartmentId at 17. Each column is null-checked first, since getLong and getInt
        // could turn NULL into 0.
        MeetingUser entity = new MeetingUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // authority
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // belongCompanyId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // belongDepartmentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeetingUser entity, int offset) {
        // Overwrites every field of an existing entity from the row at the same offsets, so the
        // object loses any changes not yet saved.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthority(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBelongCompanyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBelongDepartmentId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MeetingUser entity, long rowId) {
        // Keeps the generated _id on the entity, so later updates and deletes find the row.
        entity.setTabid(rowId);
        // Returns the row id as the boxed Long key that greenDAO records for the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MeetingUser entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MeetingUser entity) {
        // A null tabid marks an entity that has not yet been stored.
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that entities of this DAO may be changed in place, as
        // updateKeyAfterInsert and the second readEntity do.
        return true;
    }
    
}
