/*
 * Shows the notification settings screen with SMS, email and push switches found in the layout;
 * initData turns the push switch on each time it runs, while the SMS and email switches keep the
 * state the layout gives them.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.Switch;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.R;

public class NoticeActivity extends AbsActivity  {

    private Switch smsSwitch;
    private Switch emailSwitch;
    private Switch pushSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        smsSwitch = (Switch) findView(R.id.switch_sms);
        emailSwitch = (Switch) findView(R.id.switch_email);
        pushSwitch = (Switch) findView(R.id.switch_push);
    }

    @Override
    protected void initData() {
        pushSwitch.setChecked(true);
    }

    @Override
    public boolean handleMessage(Message msg) { return false; }

    @Override
    public void onClick(View view) { }

}
