/*
 * Opens the greenDAO database: creation defers to DaoMaster's generated schema, while upgrades
 * skip super and pass only the ClassInfoBean table through MigrationHelper.
 */
package com.chinamobile.qt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.qt.gen.ClassInfoBeanDao;
import com.chinamobile.qt.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);

    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        /**
         * 每次升级版本号增加数据表的时候增加一个migrate方法
         * */
        MigrationHelper.getInstance().migrate(db, ClassInfoBeanDao.class);
    }
}
