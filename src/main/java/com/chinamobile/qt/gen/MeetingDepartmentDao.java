/*
 * Maps MeetingDepartment objects to rows of the MEETING_DEPARTMENT SQLite table through greenDAO.
 * The static createTable and dropTable calls manage the schema. The two bindValues overloads write
 * an entity's six fields into a prepared statement, and readKey and the two readEntity overloads
 * rebuild entities from cursor columns starting at a given offset. All of them share one column
 * order: the _id key, departmentId, departmentName, superiorDepartmentId, status, then UserNum.
 * After an insert, updateKeyAfterInsert stores the new row id in tabid, which getKey and hasKey
 * use afterwards.
 */
package com.chinamobile.qt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.qt.entity.MeetingDepartment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MEETING_DEPARTMENT".
*/
public class MeetingDepartmentDao extends AbstractDao<MeetingDepartment, Long> {

    public static final String TABLENAME = "MEETING_DEPARTMENT";

    /**
     * Properties of entity MeetingDepartment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The row key is the AUTOINCREMENT _id held in tabid. departmentId is a separate TEXT
         * column with no UNIQUE constraint in the DDL, so two rows may carry the same department
         * id.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property DepartmentId = new Property(1, String.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property DepartmentName = new Property(2, String.class, "departmentName", false, "DEPARTMENT_NAME");
        /**
         * superiorDepartmentId is plain text with no foreign key, so nothing checks that it names
         * a row in this table.
         */
        public final static Property SuperiorDepartmentId = new Property(3, String.class, "superiorDepartmentId", false, "SUPERIOR_DEPARTMENT_ID");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        /**
         * The Java property name is UserNum with a capital U, unlike the others. Its column is
         * USER_NUM, and ordinal 5 maps to bind index 6.
         */
        public final static Property UserNum = new Property(5, Integer.class, "UserNum", false, "USER_NUM");
    };


    public MeetingDepartmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its cloned config.
     */
    public MeetingDepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call harmless on an existing table. With false, execSQL throws if
        // the table is already there, which DaoMaster's onCreate accepts because it runs on a
        // fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_DEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"DEPARTMENT_ID\" TEXT," + // 1: departmentId
                "\"DEPARTMENT_NAME\" TEXT," + // 2: departmentName
                "\"SUPERIOR_DEPARTMENT_ID\" TEXT," + // 3: superiorDepartmentId
                "\"STATUS\" INTEGER," + // 4: status
                "\"USER_NUM\" INTEGER);"); // 5: UserNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DaoMaster's development upgrade calls this with true, so a table missing from an older
        // schema does not abort the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingDepartment entity) {
        // The statement is reused across entities; clearing makes each null field below fall back
        // to SQL NULL instead of a value left from the previous bind.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        // With tabid null, parameter 1 stays unbound and SQLite generates the key on insert.
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(2, departmentId);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(3, departmentName);
        }
 
        String superiorDepartmentId = entity.getSuperiorDepartmentId();
        if (superiorDepartmentId != null) {
            stmt.bindString(4, superiorDepartmentId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer status widens to long for bindLong; index 5 is ordinal 4 plus one.
            stmt.bindLong(5, status);
        }
 
        Integer UserNum = entity.getUserNum();
        if (UserNum != null) {
            stmt.bindLong(6, UserNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingDepartment entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both index
        // sequences must stay identical.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(2, departmentId);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(3, departmentName);
        }
 
        String superiorDepartmentId = entity.getSuperiorDepartmentId();
        if (superiorDepartmentId != null) {
            stmt.bindString(4, superiorDepartmentId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
 
        Integer UserNum = entity.getUserNum();
        if (UserNum != null) {
            stmt.bindLong(6, UserNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeetingDepartment readEntity(Cursor cursor, int offset) {
        // Column offset + n fills the n-th argument: with offset 0 status comes from column 4, and
        // with offset 6 from column 10. NULL columns become null fields.
        MeetingDepartment entity = new MeetingDepartment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // departmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // departmentName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // superiorDepartmentId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // UserNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeetingDepartment entity, int offset) {
        // Overwrites every field of the given instance, including tabid, so a NULL column clears a
        // value the entity held before.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSuperiorDepartmentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUserNum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MeetingDepartment entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it into tabid lets later
        // update and delete calls locate the row.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MeetingDepartment entity) {
        // Returns null both for a null entity and for one that has no key yet.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MeetingDepartment entity) {
        // Expects a non-null entity; a null tabid means the entity has not been inserted.
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True means greenDAO may write into existing MeetingDepartment instances, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
