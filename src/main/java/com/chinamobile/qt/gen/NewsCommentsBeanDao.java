/*
 * Maps NewsCommentsBean objects to rows of the NEWS_COMMENTS_BEAN table through greenDAO's
 * AbstractDao, keyed by the nullable Long tabid in the _id column. createTable and dropTable
 * manage the schema. The bindValues overloads write an entity into statement slots 1 to 3, and the
 * readEntity methods read it back from a cursor from a given column offset, so the CREATE column
 * order, the bind indexes and the cursor offsets must stay in step. After an insert,
 * updateKeyAfterInsert puts the new row id on the entity, and getKey and hasKey report it for
 * later updates and deletes.
 */
package com.chinamobile.qt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.qt.entity.NewsCommentsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEWS_COMMENTS_BEAN".
*/
public class NewsCommentsBeanDao extends AbstractDao<NewsCommentsBean, Long> {

    /**
     * Must match the name that createTable and dropTable write out as a literal; they do not use
     * this constant.
     */
    public static final String TABLENAME = "NEWS_COMMENTS_BEAN";

    /**
     * Properties of entity NewsCommentsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order of createTable, the bind indexes minus one and
         * the cursor offsets of readEntity.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        /**
         * Declared with the primitive long type, so it can never be null; this matches the NOT
         * NULL column and the unconditional bind in bindValues.
         */
        public final static Property LastCommentsTime = new Property(2, long.class, "lastCommentsTime", false, "LAST_COMMENTS_TIME");
    };


    /**
     * Both constructors hand the configuration to AbstractDao; this one passes no DaoSession.
     */
    public NewsCommentsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NewsCommentsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT_ID is not unique: each posted comment adds a row. The time is a primitive long,
        // hence NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_COMMENTS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"CONTENT_ID\" TEXT," + // 1: contentId
                "\"LAST_COMMENTS_TIME\" INTEGER NOT NULL);"); // 2: lastCommentsTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_COMMENTS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsCommentsBean entity) {
        // Null fields are skipped, so the reused statement is cleared first to bind them as NULL.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            // A null tabid leaves _id NULL, so SQLite assigns a new key on insert.
            stmt.bindLong(1, tabid);
        }
 
        // A null contentId stays unbound and is stored as NULL, which the TEXT column allows.
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
 
        // Always bound, because the primitive getter cannot return null; a time of 0 is stored as
        // 0, not as NULL.
        stmt.bindLong(3, entity.getLastCommentsTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsCommentsBean entity) {
        // Binds exactly like the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
 
        stmt.bindLong(3, entity.getLastCommentsTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL _id, so that "no key" stays distinct from a real
        // key of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsCommentsBean readEntity(Cursor cursor, int offset) {
        // Builds the entity with the three-argument constructor in column order. The offset is
        // added to every index, so the three columns may start anywhere in the cursor.
        NewsCommentsBean entity = new NewsCommentsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentId
            cursor.getLong(offset + 2) // lastCommentsTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsCommentsBean entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing readEntity.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastCommentsTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewsCommentsBean entity, long rowId) {
        // Keeps the generated _id on the entity, so later updates and deletes find the row.
        entity.setTabid(rowId);
        // Returns the same id, which AbstractDao then uses as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsCommentsBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NewsCommentsBean entity) {
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update existing rows of this table through the entity.
        return true;
    }
    
}
