/*
 * Supplies only the layout id that AbsActivity asks for through getLayoutId; this screen reads no
 * extras and keeps no state of its own either.
 */
package com.chinamobile.qt.standard.view.activity;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.activity.AbsActivity;

/**
 * 专栏内容: opened from a column of SpecialColumnActivity, which hands nothing over; the screen
 * shows its title bar and that no content is published yet.
 */
public class SpecialColumnContentActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_column_content;
    }
}
