/*
 * Colours the status bar or makes it transparent by choosing a platform-specific helper from the
 * running SDK level. Lollipop and newer go to StatusBarCompatLollipop, KitKat to
 * StatusBarCompatKitKat, and older releases are left unchanged. The alpha-taking overload first
 * darkens the colour with calculateStatusBarColor, then follows the same dispatch.
 */
package com.utils;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

/**
 * 设置状态栏颜色的帮助类
 */
public class StatusBarCompat {

    // 按透明度压暗颜色的各通道，结果不透明
    static int calculateStatusBarColor(int color, int statusBarAlpha) {
        // a is the share of each channel kept: alpha 0 keeps the colour, 255 gives black.
        float a = 1 - statusBarAlpha / 255f;
        // Only the red, green and blue bytes are read; the input's own alpha is dropped and the
        // result is always fully opaque.
        int r = color >> 16 & 0xff;
        int g = color >> 8 & 0xff;
        int b = color & 0xff;
        // Adding 0.5 before truncating rounds to nearest: with alpha 51, a = 0.8, and channels
        // 200, 100, 50 become 160, 80, 40, giving 0xFFA05028.
        r = (int) (r * a + 0.5);
        g = (int) (g * a + 0.5);
        b = (int) (b * a + 0.5);
        return 0xff << 24 | r << 16 | g << 8 | b;
    }

    /**
     * 按透明度计算后设置状态栏颜色
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, int statusBarAlpha) {
        int calculateStatusColor = calculateStatusBarColor(color, statusBarAlpha);
        setStatusBarColor(activity, calculateStatusColor);
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色值
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, color);
        }
    }

    /**
     * 设置状态栏全透明
     */
    public static void translucentStatusBar(@NonNull Activity activity) {
        // Same as the two-argument form with hideToolbarBackground false.
        translucentStatusBar(activity, false);
    }

    /**
     * 设置状态栏透明
     *
     * @param activity activity
     */
    public static void translucentStatusBar(@NonNull Activity activity, boolean hideToolbarBackground) {
        // hideToolbarBackground reaches only the Lollipop helper; KitKat ignores it, and below
        // KitKat the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(activity, hideToolbarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(activity);
        }
    }

    /**
     * 设置状态栏颜色（用于CollapsingToolbarLayout）
     *
     * @param activity              activity
     * @param appBarLayout          AppBarLayout
     * @param collapsingToolbarLayout collapsingToolbarLayout
     * @param toolbar               Toolbar
     * @param statusColor           状态栏颜色值
     */
    public static void setStatusBarColorForCollapsingToolbar(@NonNull Activity activity, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, @ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout,
                    toolbar, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout,
                    toolbar, statusColor);
        }
    }

}
