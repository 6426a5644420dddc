/*
 * On API 21 and above, clears the translucent-status flag, which would keep the bar see-through,
 * and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, without which setStatusBarColor has no effect. It
 * then paints the bar theme_red through getColor(int), which ignores the theme.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.qt.R;

/**
 * Colours the status bar of a screen that has no title bar of its own (the login page) in the
 * app's red. Called before setContentView; below Android 5.0 the bar is left as it is.
 */
public class WindowStyler {

    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.theme_red));
        }
    }
}
