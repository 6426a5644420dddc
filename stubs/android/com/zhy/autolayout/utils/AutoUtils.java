/*
 * Stand-in for com.zhy.autolayout.utils.AutoUtils (autolayout 1.4.x, not served by any registry),
 * written from this app's calls: unnamed/IconGridAdapter calls autoSize(View) on each new grid cell.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    /**
     * Leaves the view unscaled, unlike the library.
     */
    public static void autoSize(View view) {
        // Nothing to scale: the app's layouts are in dp.
    }
}
