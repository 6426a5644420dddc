package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

/**
 * 积分规则介绍的页面
 *
 * */

public class PointRuleActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return 2131492917;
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
