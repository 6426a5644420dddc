/*
 * Shows the static points-rules layout. It loads no data and handles no messages or clicks beyond
 * what AbsActivity provides.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.R;

/**
 * 积分规则介绍的页面
 *
 * */

public class PointRuleActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_rule;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
