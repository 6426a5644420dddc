/*
 * One static conversion from dp to whole pixels.
 */
package unnamed;

import android.content.Context;

/**
 * dp to pixels for the screen of this context.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds half up: 10 dp at density 2.75 is 27.5 + 0.5, which
        // truncates to 28 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
