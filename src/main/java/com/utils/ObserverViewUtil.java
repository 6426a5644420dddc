/*
 * Offers a size check that detects a navigation bar, and a layout listener that keeps the content
 * view's height equal to the bottom of the visible window frame. The listener fires on every
 * layout pass but requests a new layout only when that bottom edge moves.
 */
package com.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * For full-screen phones below Android 9: keeps the content above a navigation bar that shows and hides.
 */
public class ObserverViewUtil {

    /**
     * True when the real screen is taller or wider than the part the app may use, i.e. a navigation bar shows.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Example: a real size of 1080x2340 and a usable size of 1080x2214 differ in y, so a bar
        // is taken as shown.
        return realSize.y != size.y || realSize.x != size.x;
    }

    /**
     * Sizes the content view to the visible frame each time the layout changes.
     */
    public static void assistActivity(final View content, Activity activity) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass always sets the height; afterwards it stops
            // requestLayout from looping when nothing has changed.
            private int usableHeight;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int height = frame.bottom;
                if (height != usableHeight) {
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    params.height = height;
                    content.requestLayout();
                    usableHeight = height;
                }
            }
        });
    }
}
