/*
 * Stand-in for com.zhy.autolayout.AutoLinearLayout (autolayout 1.4.x, not served by any registry),
 * written from this app's calls: layouts inflate it and MeetingDetailActivity/MeetingRecordDetailActivity
 * add views to it. The app lays out in dp, so it is a plain LinearLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Unlike the library's class, it scales no child sizes: a plain LinearLayout.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
