/*
 * Handles the status bar on Lollipop and later by setting window flags and colours directly, not
 * by adding views. setStatusBarColor paints a solid bar. translucentStatusBar makes the bar
 * transparent and lays the content out under it. The collapsing-toolbar variant first calls
 * translucentStatusBar, then lets the CollapsingToolbarLayout draw the bar's colour as its scrim.
 */
package com.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Android 5.0 及以上的状态栏处理：直接设置窗口的状态栏颜色
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StatusBarCompatLollipop {

    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set, the window draws its own tinted bar and
        // setStatusBarColor has no visible effect, so the flag is cleared first;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the window paint the colour at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面
     *
     * @param hideToolbarBackground 为true时内容的根布局不再为状态栏留出空间
     */
    static void translucentStatusBar(Activity activity, boolean hideToolbarBackground) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // reported insets the same when bars are later shown or hidden.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (hideToolbarBackground) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                // Turning fitsSystemWindows off on the content frame's first child drops the top
                // padding it kept for the bar, and requestApplyInsets applies the change at once;
                // an empty content frame is left as it is.
                ViewCompat.setFitsSystemWindows(content.getChildAt(0), false);
                ViewCompat.requestApplyInsets(content.getChildAt(0));
            }
        }
    }

    /**
     * 折叠标题栏：状态栏透明，折叠后由CollapsingToolbarLayout画状态栏颜色
     */
    static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                                      CollapsingToolbarLayout collapsingToolbarLayout,
                                                      Toolbar toolbar, int statusColor) {
        translucentStatusBar(activity, false);
        // The app bar and the collapsing layout take the status bar inset so the scrim can fill
        // it; the toolbar is kept from applying the same inset to itself.
        ViewCompat.setFitsSystemWindows(appBarLayout, true);
        ViewCompat.setFitsSystemWindows(collapsingToolbarLayout, true);
        ViewCompat.setFitsSystemWindows(toolbar, false);
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        ViewCompat.requestApplyInsets(appBarLayout);
    }
}
