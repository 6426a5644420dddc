/*
 * Static helper that hides the status bar for the splash screen.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares the splash screen's window before its content is set: the splash fills the whole
 * screen, status bar hidden.
 */
public class ActivityInitializer {

    public static void init(Activity activity) {
        // Passing the flag as both the value and the mask sets FLAG_FULLSCREEN and leaves every
        // other window flag untouched.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
