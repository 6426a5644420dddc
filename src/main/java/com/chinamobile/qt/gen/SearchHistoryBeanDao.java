/*
 * Stores SearchHistoryBean objects as rows of SEARCH_HISTORY_BEAN, which has two columns: the
 * autoincrement _id held in tabid, and the keyword text. greenDAO's AbstractDao calls bindValues
 * to fill insert and update statements, readKey and readEntity to turn cursor rows back into
 * beans, and updateKeyAfterInsert to give a new bean its id. Slot 1 and cursor offset 0 are always
 * the key, and slot 2 and offset 1 are always the keyword.
 */
package com.chinamobile.qt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.qt.entity.SearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_HISTORY_BEAN".
*/
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity SearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 1 follow the column order of createTable, the bind indexes minus one and
         * the cursor offsets of readEntity.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        /**
         * The KEYWORD column has no NOT NULL, so a null keyword is stored as NULL and read back as
         * null.
         */
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
    };


    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "SEARCH_HISTORY_BEAN" (...), which
        // does nothing if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, so the same keyword may be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"KEYWORD\" TEXT);"); // 1: keyword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // Null fields are skipped, so the reused statement is cleared first to bind them as NULL.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            // A null tabid leaves _id NULL, so SQLite assigns a new key on insert.
            stmt.bindLong(1, tabid);
        }
 
        String keyword = entity.getKeyword();
        // Left unbound when the keyword is null, so after clearBindings it is written as NULL.
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Binds exactly like the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row slice; a NULL maps to null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // Uses the two-argument constructor in column order, with tabid first and keyword second.
        SearchHistoryBean entity = new SearchHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // keyword
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        // Refreshes an existing bean in place; every field is set, so a NULL column overwrites an
        // earlier value with null.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // Keeps the generated _id on the entity, so later updates and deletes find the row.
        entity.setTabid(rowId);
        // Returns the id so that AbstractDao can register it as the bean's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryBean entity) {
        // A null bean gives a null key.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchHistoryBean entity) {
        // True for a bean read from the table or inserted through this DAO; false for a new bean
        // built without an id.
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to issue updates for existing search history rows.
        return true;
    }
    
}
