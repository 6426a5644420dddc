/*
 * Makes the status bar translucent so the window draws beneath it, then places a coloured view of
 * status-bar height at the top of the decor view to show through. The view is tagged and looked up
 * on each call, so repeated calls recolour one view instead of stacking new ones. The
 * collapsing-toolbar variant reuses this and moves the toolbar down by the same height.
 */
package com.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Android 4.4 的状态栏处理：状态栏半透明，在它下面垫一块同高的色块
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {
    private static final String TAG_STATUS_BAR_VIEW = "status_bar_color_view";

    static void setStatusBarColor(Activity activity, int statusColor) {
        translucentStatusBar(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            // FrameLayout parameters with top gravity pin the view to the top of the decor view,
            // which the cast above treats as a ViewGroup.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            decorView.addView(statusBarView, params);
        }
        statusBarView.setBackgroundColor(statusColor);
    }

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 折叠标题栏：状态栏垫色块，标题栏下移一个状态栏的高度
     */
    static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                                      CollapsingToolbarLayout collapsingToolbarLayout,
                                                      Toolbar toolbar, int statusColor) {
        setStatusBarColor(activity, statusColor);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The margin is set, not added, so calling this again keeps one status-bar height of
        // margin rather than growing it.
        params.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        toolbar.setLayoutParams(params);
    }
}
