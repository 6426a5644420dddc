/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * The pen SDK's authorisation: the pens this app may use are the MACs in the whiteList table of whiteList.db
 * (external storage). checkState() is 0 only while that list holds a pen; otherwise the agent does not scan.
 */
public class WhiteListHelper {

    /**
     * The context is not kept, because the database path depends on external storage alone.
     */
    public WhiteListHelper(Context context) {
    }

    /**
     * The path is built on every call, so a whiteList.db copied in later is found without a
     * restart.
     */
    static File database() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "whiteList.db");
    }

    /** True when the MAC is in the whitelist. */
    static boolean contains(String mac) {
        // Needs an exact match on the mac column, so a MAC that differs in letter case or
        // separators counts as absent.
        return count("mac = ?", new String[]{mac}) > 0;
    }

    /**
     * Any row at all gives 0; a missing file, an empty table or a read error all give -1.
     */
    public int checkState() {
        return count(null, null) > 0 ? 0 : -1;
    }

    /**
     * Opens the file read-only on each call and closes both the database and the cursor through
     * try-with-resources. A null where clause counts every row. A missing file or any runtime
     * error while reading counts as 0 rows, so a failure looks the same as an empty list.
     */
    private static int count(String where, String[] args) {
        File file = database();
        if (!file.exists()) {
            return 0;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.query("whiteList", null, where, args, null, null, null)) {
            return cursor.getCount();
        } catch (RuntimeException e) {
            LogUtils.error("WhiteListHelper", e.toString());
            return 0;
        }
    }
}
