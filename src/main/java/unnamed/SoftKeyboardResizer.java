/*
 * Replaces the whole soft-input mode of the activity's window with adjust-resize, so any state
 * flag set earlier is dropped.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets the window shrink above the soft keyboard, so the focused field of a web page stays visible.
 */
public class SoftKeyboardResizer {

    public static void attach(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
