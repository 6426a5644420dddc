/*
 * Keeps one lazily built greenDAO session for the whole process. The first call opens qt.db for
 * writing through MyOpenHelper and wraps it in a DaoMaster. Every later call returns that same
 * session, whatever context it passes.
 */
package com.chinamobile.qt.db;

import android.content.Context;

import com.chinamobile.qt.gen.DaoMaster;
import com.chinamobile.qt.gen.DaoSession;

/**
 * Holds the one DaoSession of the app's database. The DBUtils fetch it here; the database is
 * opened through MyOpenHelper, so a schema upgrade keeps the migrated rows.
 */
public class DbManager {

    private static final String DB_NAME = "qt.db";

    private static DaoSession daoSession;

    /**
     * Opens the database on first use and returns the same session afterwards. The application
     * context is kept, so the caller's activity is not held.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        // This check runs under the class lock, so two threads racing on first use still open the
        // database only once.
        if (daoSession == null) {
            MyOpenHelper helper = new MyOpenHelper(context.getApplicationContext(), DB_NAME);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
