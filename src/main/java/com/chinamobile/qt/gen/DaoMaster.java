/*
 * Ties the five entity DAOs into one greenDAO database at schema version 5. It creates or drops
 * all their tables together and registers each DAO class, so their configs land in daoConfigMap;
 * those configs are then handed to each new DaoSession. OpenHelper builds the tables when the
 * database is first created. DevOpenHelper handles a version change by dropping every table and
 * rebuilding it, so stored rows do not survive an upgrade.
 */
package com.chinamobile.qt.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this version in the database file. When an existing file carries a
     * different version, onUpgrade runs, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ClassInfoBeanDao.createTable(db, ifNotExists);
        MeetingDepartmentDao.createTable(db, ifNotExists);
        MeetingUserDao.createTable(db, ifNotExists);
        NewsCommentsBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ClassInfoBeanDao.dropTable(db, ifExists);
        MeetingDepartmentDao.dropTable(db, ifExists);
        MeetingUserDao.dropTable(db, ifExists);
        NewsCommentsBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
    }

    /** Opens a writable database through a {@link DevOpenHelper} and starts a session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens a new helper and a new DaoMaster, so a caller wanting one shared session
        // should keep the returned session rather than calling this again.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a freshly created database; an
            // existing table would make it throw.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the upgrade from failing on a table an older schema never had,
            // before onCreate recreates all five tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in greenDAO's Database interface so both constructors share
        // one setup path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts the DAO's config into daoConfigMap. DaoSession looks up all five
        // configs there, and its constructor throws if one is missing.
        registerDaoClass(ClassInfoBeanDao.class);
        registerDaoClass(MeetingDepartmentDao.class);
        registerDaoClass(MeetingUserDao.class);
        registerDaoClass(NewsCommentsBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same key twice
        // within the session returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
