/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

public class LogUtils {

    /**
     * Each method forwards tag and message unchanged to the Logger method of the same level.
     */
    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    /**
     * FileUtils reports failed appends through this one.
     */
    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
