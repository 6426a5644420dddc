/*
 * A ScrollView that tells optional listeners when a scroll hits the bottom edge and when the
 * scroll offset changes. onOverScrolled detects the bottom, and onScrollChanged forwards every
 * offset change unchanged.
 */
package com.chinamobile.qt.standard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LoadMoreScrollView extends ScrollView {
    private OnScrollToBottomListener scrollToBottomListener;
    private OnScrollChangedListener scrollChangedListener;

    public LoadMoreScrollView(Context context) {
        this(context, null);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY means the scroll was held at the edge of its range. Requiring scrollY > 0
        // excludes the top edge, leaving only the bottom.
        if (scrollY > 0 && clampedY) {
            if (scrollToBottomListener != null) {
                scrollToBottomListener.onScrollToBottom();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // l and t are the new horizontal and vertical offsets; oldl and oldt are the previous
            // ones.
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        scrollToBottomListener = listener;
    }

    public void setOnScrollChanged(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
