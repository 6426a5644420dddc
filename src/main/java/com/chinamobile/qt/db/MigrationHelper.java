/*
 * Migrates DAO tables in two passes. First, migrate copies every named table that already exists
 * into a _TEMP table and drops the original. Then it has DaoMaster create the current schema, and
 * only after that does restore copy the shared columns back and drop each copy. tableExists
 * decides which tables are copied, getColumns tells restore which old columns are there, and the
 * saved list carries the DaoConfigs from the first pass to the second. Callers reach it through a
 * lazily built shared instance, which holds no state of its own.
 */
package com.chinamobile.qt.db;

import android.database.Cursor;

import com.chinamobile.qt.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the rows of the named DAO tables across a schema upgrade: each table is copied to a
 * temporary table, dropped and created in its new shape, and the columns both shapes share are
 * copied back. Tables that are not named keep their rows and their old shape.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private static MigrationHelper instance;

    /**
     * Creates the one instance lazily under the class lock. The object has no fields, so sharing
     * it carries nothing from one migration to the next.
     */
    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * Runs inside the upgrade transaction of the open helper, so a failure leaves the old tables
     * as they were.
     */
    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name and the property list from the DAO class, and both
            // passes use them.
            DaoConfig config = new DaoConfig(db, daoClass);
            // A table the old schema did not have has no rows to keep.
            if (tableExists(db, config.tablename)) {
                // CREATE TABLE AS copies the rows and the column names but not the keys or
                // constraints. That is enough, because the copy only feeds restore.
                db.execSQL("CREATE TEMPORARY TABLE \"" + config.tablename + TEMP_SUFFIX
                        + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                db.execSQL("DROP TABLE \"" + config.tablename + "\"");
                saved.add(config);
            }
        }
        // Creates the dropped tables in their new shape, and any table the new schema adds.
        // Tables that still exist are left alone.
        DaoMaster.createAllTables(db, true);
        // Only tables that were copied aside are refilled, so a table the new schema adds stays
        // empty.
        for (DaoConfig config : saved) {
            restore(db, config);
        }
    }

    private void restore(Database db, DaoConfig config) {
        String tempTable = config.tablename + TEMP_SUFFIX;
        List<String> oldColumns = getColumns(db, tempTable);
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Property property : config.properties) {
            String value;
            // Columns match by name only. A renamed column is treated as new, and an old column
            // with no property is not copied. Example: old columns _id and KEYWORD, with
            // properties _id, KEYWORD and a new long column NEW, give INSERT
            // ("_id","KEYWORD","NEW") SELECT "_id","KEYWORD",0.
            if (oldColumns.contains(property.columnName)) {
                value = "\"" + property.columnName + "\"";
            } else if (property.type.isPrimitive()) {
                // A new column of a primitive field is NOT NULL, so the old rows need a value.
                value = "0";
            } else {
                // A new nullable column stays NULL.
                continue;
            }
            // Commas go only between entries, so neither list ever starts with one.
            if (columns.length() > 0) {
                columns.append(",");
                values.append(",");
            }
            columns.append("\"").append(property.columnName).append("\"");
            values.append(value);
        }
        // When no column is shared and none is primitive there is nothing to insert, but the copy
        // is still dropped below.
        if (columns.length() > 0) {
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT "
                    + values + " FROM \"" + tempTable + "\"");
        }
        db.execSQL("DROP TABLE \"" + tempTable + "\"");
    }

    private boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // COUNT(*) always yields one row, so a count above zero means the table exists. The
            // name is bound as an argument rather than spliced into the SQL.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
