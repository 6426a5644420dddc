/*
 * Maps ClassInfoBean objects to rows of the CLASS_INFO_BEAN SQLite table for greenDAO. The static
 * createTable and dropTable calls manage the schema. The two bindValues overloads copy an entity's
 * eight fields into a prepared statement, and readKey and the two readEntity overloads rebuild
 * entities from cursor columns. Every method relies on one fixed column order: the _id key first,
 * then classTypeId, classTypeCode, classTypeName, period, gradeId, subjectId and subjectProductId,
 * matching the Properties ordinals. After an insert, updateKeyAfterInsert writes the new row id
 * back into tabid, so later updates and deletes can find the row.
 */
package com.chinamobile.qt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.qt.entity.ClassInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CLASS_INFO_BEAN".
*/
public class ClassInfoBeanDao extends AbstractDao<ClassInfoBean, Long> {

    /**
     * The DDL strings below spell this name out as literals, so renaming the table means changing
     * them too.
     */
    public static final String TABLENAME = "CLASS_INFO_BEAN";

    /**
     * Properties of entity ClassInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, held in the column _id. Each ordinal here is the cursor
         * column offset readEntity uses, and one less than the parameter index bindValues uses.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property ClassTypeId = new Property(1, Integer.class, "classTypeId", false, "CLASS_TYPE_ID");
        public final static Property ClassTypeCode = new Property(2, String.class, "classTypeCode", false, "CLASS_TYPE_CODE");
        public final static Property ClassTypeName = new Property(3, String.class, "classTypeName", false, "CLASS_TYPE_NAME");
        public final static Property Period = new Property(4, Integer.class, "period", false, "PERIOD");
        public final static Property GradeId = new Property(5, Integer.class, "gradeId", false, "GRADE_ID");
        public final static Property SubjectId = new Property(6, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectProductId = new Property(7, Integer.class, "subjectProductId", false, "SUBJECT_PRODUCT_ID");
    };


    public ClassInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its own cloned config so the identity scope
     * belongs to that session.
     */
    public ClassInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // execSQL throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"CLASS_TYPE_ID\" INTEGER," + // 1: classTypeId
                "\"CLASS_TYPE_CODE\" TEXT," + // 2: classTypeCode
                "\"CLASS_TYPE_NAME\" TEXT," + // 3: classTypeName
                "\"PERIOD\" INTEGER," + // 4: period
                "\"GRADE_ID\" INTEGER," + // 5: gradeId
                "\"SUBJECT_ID\" INTEGER," + // 6: subjectId
                "\"SUBJECT_PRODUCT_ID\" INTEGER);"); // 7: subjectProductId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes the DROP fail when the table is absent; DaoMaster's development
        // upgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassInfoBean entity) {
        // The statement is reused, and a field that is null on this entity is simply not bound.
        // Clearing first makes that field NULL instead of keeping the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        // A null tabid leaves parameter 1 unbound, so the insert writes NULL into the
        // AUTOINCREMENT key and SQLite assigns a fresh id, which updateKeyAfterInsert then copies
        // back.
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        // Parameter indices are one-based, one more than the property ordinal: classTypeId has
        // ordinal 1 and binds at 2, and subjectProductId has ordinal 7 and binds at 8.
        Integer classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            stmt.bindLong(2, classTypeId);
        }
 
        String classTypeCode = entity.getClassTypeCode();
        if (classTypeCode != null) {
            stmt.bindString(3, classTypeCode);
        }
 
        String classTypeName = entity.getClassTypeName();
        if (classTypeName != null) {
            stmt.bindString(4, classTypeName);
        }
 
        Integer period = entity.getPeriod();
        if (period != null) {
            stmt.bindLong(5, period);
        }
 
        Integer gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(6, gradeId);
        }
 
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(7, subjectId);
        }
 
        Integer subjectProductId = entity.getSubjectProductId();
        if (subjectProductId != null) {
            stmt.bindLong(8, subjectProductId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement; a
     * column change must be made in both overloads with identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassInfoBean entity) {
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        Integer classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            stmt.bindLong(2, classTypeId);
        }
 
        String classTypeCode = entity.getClassTypeCode();
        if (classTypeCode != null) {
            stmt.bindString(3, classTypeCode);
        }
 
        String classTypeName = entity.getClassTypeName();
        if (classTypeName != null) {
            stmt.bindString(4, classTypeName);
        }
 
        Integer period = entity.getPeriod();
        if (period != null) {
            stmt.bindLong(5, period);
        }
 
        Integer gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(6, gradeId);
        }
 
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(7, subjectId);
        }
 
        Integer subjectProductId = entity.getSubjectProductId();
        if (subjectProductId != null) {
            stmt.bindLong(8, subjectProductId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when they
        // follow another table's columns in a joined query. A NULL key column yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassInfoBean readEntity(Cursor cursor, int offset) {
        // Column offset + n feeds the n-th constructor argument, so with offset 3 gradeId is read
        // from column 8. Each NULL column becomes a null field instead of 0 or an empty string.
        ClassInfoBean entity = new ClassInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // classTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classTypeCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classTypeName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // period
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // gradeId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // subjectId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // subjectProductId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassInfoBean entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one, using the same
        // column mapping as the constructor-based overload.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassTypeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setClassTypeCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGradeId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubjectId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSubjectProductId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ClassInfoBean entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it in tabid makes hasKey
        // true from then on.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClassInfoBean entity) {
        // Returns null both for a null entity and for one never inserted.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ClassInfoBean entity) {
        // Expects a non-null entity; a null tabid means the entity has no row yet.
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that existing ClassInfoBean instances may be changed in
        // place, as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
