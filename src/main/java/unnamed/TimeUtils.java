/*
 * Uses the device's default time zone, because the format sets none. Text that does not match the
 * pattern returns 0 instead of throwing.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text of the server ("yyyy-MM-dd HH:mm:ss") to milliseconds.
 */
public class TimeUtils {

    public static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
