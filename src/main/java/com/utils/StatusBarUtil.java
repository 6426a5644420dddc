/*
 * Static front over StatusBarCompat for the screens, plus the status bar height read from the
 * platform's own dimension resource.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 状态栏工具：设置颜色、沉浸式、取状态栏高度
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param statusBarAlpha 压暗颜色的透明度（0 为原色）
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        StatusBarCompat.setStatusBarColor(activity, color, statusBarAlpha);
    }

    /**
     * 沉浸式：内容延伸到透明的状态栏下面
     */
    public static void setWindowImmersiveState(Activity activity) {
        StatusBarCompat.translucentStatusBar(activity);
    }

    /**
     * 状态栏高度（px），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such resource, which yields a height of
        // 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
