/*
 * Forwards every scroll offset change and tracks a scroll state driven by touch events and a
 * repeating 50 ms position check. A drag sets TOUCH_SCROLL; lifting the finger after a drag sets
 * FLING and starts idleCheck, which posts itself until scrollY stops changing and then sets IDLE.
 * setScrollState notifies the listener only on a real change, so a stream of move events gives one
 * callback; scrolls not caused by touch never change the state.
 */
package com.chinamobile.qt.standard.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes and scroll states to one listener. States: IDLE,
 * TOUCH_SCROLL while a finger drags the content, FLING while it keeps moving after the finger
 * lifted; it is idle again once the position stays put between two checks.
 */
public class ObservableScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    private static final long IDLE_CHECK_MS = 50;

    public interface ScrollListener {
        /** down is true when the content moves up, i.e. the user scrolls towards the bottom. */
        void onScrollChanged(ObservableScrollView scrollView, boolean down, int x, int y, int oldx, int oldy);

        void onScrollStateChanged(ObservableScrollView scrollView, int newState);
    }

    private ScrollListener listener;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Scroll position at the previous idle check, compared with the current one to tell whether
     * the content still moves.
     */
    private int lastCheckedY;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Example: the finger lifts at y 400; 50 ms later y is 520, so the check is posted
            // again; if y is still 520 after another 50 ms the state becomes IDLE.
            if (getScrollY() == lastCheckedY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // t > oldt means the offset grew, which is what the listener receives as down.
            listener.onScrollChanged(this, t > oldt, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels a pending check so a fling still being watched cannot be
                // reported idle in the middle of the drag.
                removeCallbacks(idleCheck);
                setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without any move leaves the state IDLE and starts no check.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                    lastCheckedY = getScrollY();
                    postDelayed(idleCheck, IDLE_CHECK_MS);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so idleCheck does not keep posting for a view that is no longer
        // attached.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (listener != null) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }
}
