/*
 * Plain public static fields with defaults, so any code can change a threshold at run time; the
 * levels are android.util.Log's constants.
 */
package unnamed;

import android.util.Log;

/**
 * Thresholds for Logger: the lowest level that reaches logcat, the plain log file and the detailed one.
 */
public class LogConfig {

    public static int logcatLevel = Log.VERBOSE;
    public static int consoleLevel = Log.INFO;
    public static int fileLevel = Log.WARN;
    public static boolean fileEnabled = false;
}
