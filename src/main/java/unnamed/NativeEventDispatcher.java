/*
 * Static-only end point: dispatch logs String.valueOf(event) at debug level, so a null event logs
 * "null", and nothing is kept or passed on.
 */
package unnamed;

import com.chinamobile.qt.standard.base.event.TXNativeEvent;

/**
 * The last stop of a TXNativeEvent that a screen has handled (MeetingContactListActivity passes on
 * every event it receives): nothing else in the app takes these events, so the dispatcher records
 * it in the log.
 */
public class NativeEventDispatcher {

    private static final String TAG = "NativeEventDispatcher";

    private NativeEventDispatcher() {
    }

    public static void dispatch(TXNativeEvent event) {
        Logger.debug(TAG, String.valueOf(event));
    }
}
