/*
 * Offers the three sinks as static methods, each with a variant that appends a stack trace to the
 * message. Both files go through one synchronized append, which makes the log directory on
 * external storage on demand and then opens, writes and closes the file for each line. Because of
 * that lock, lines from concurrent threads are never mixed within a line. The detailed file stamps
 * each line with local time to the millisecond and the writing thread's name.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where Logger's messages go: logcat, a plain log file and a detailed one with time and thread.
 */
public class LogWriter {

    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/djbzhcp/log/";

    public static void logcat(int level, String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.println(level, tag, String.valueOf(msg));
    }

    public static void logcat(int level, String tag, String msg, Throwable throwable) {
        Log.println(level, tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    public static void writeFile(int level, String msg) {
        // Each line starts with the numeric level, e.g. 5 for Log.WARN, followed by the message.
        append("app.log", level + " " + msg);
    }

    public static void writeFile(int level, String msg, Throwable throwable) {
        writeFile(level, msg + '\n' + Log.getStackTraceString(throwable));
    }

    public static void writeFileDetailed(int level, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        append("app-detailed.log", time + " [" + Thread.currentThread().getName() + "] " + level + " " + msg);
    }

    public static void writeFileDetailed(int level, String msg, Throwable throwable) {
        writeFileDetailed(level, msg + '\n' + Log.getStackTraceString(throwable));
    }

    private static synchronized void append(String name, String line) {
        File dir = new File(LOG_DIR);
        // If the directory is missing and cannot be made, the line is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
            writer.write(line + '\n');
        } catch (IOException e) {
            // The failure goes straight to logcat, so reporting it does not pass through this
            // writer again.
            Log.w("LogWriter", e);
        }
    }
}
