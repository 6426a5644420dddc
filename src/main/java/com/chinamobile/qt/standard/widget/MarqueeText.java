/*
 * A single-line text view whose text scrolls as a marquee without end. Every constructor runs
 * initMarquee. Reporting itself as always focused lets the marquee animate without holding real
 * focus, so several of these views can scroll at once.
 */
package com.chinamobile.qt.standard.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import android.support.annotation.Nullable;

public class MarqueeText extends AppCompatTextView {
    /**
     * Passed to setMarqueeRepeatLimit, -1 repeats the marquee indefinitely.
     */
    private static final int MARQUEE_FOREVER = -1;

    public MarqueeText(Context context) {
        super(context);
        initMarquee();
    }

    public MarqueeText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public MarqueeText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee();
    }

    // MarqueeText拥有焦点的方法
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 初始化跑马灯
     */
    public void initMarquee() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSingleLine();
        setMarqueeRepeatLimit(MARQUEE_FOREVER);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

}
