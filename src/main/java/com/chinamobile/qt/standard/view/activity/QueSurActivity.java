package com.chinamobile.qt.standard.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.fragment.QueSurFragment;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;

/**
 * 在线考试的主结构
 *
 * */

public class QueSurActivity extends AbsActivity {

    private final int defaultTab = 0; //默认显示的Tab页

    private FragmentManager fragmentManager;
    private QueSurFragment needFragment;
    private QueSurFragment hasFragment;

    private TemplateTitle titleBar;

    private LinearLayout container;

    private TextView hasTab;
    private TextView needTab;

    private boolean pendingSwitch = false;

    @Override
    protected int getLayoutId() {
        return 2131492924;
    }

    @Override
    protected void initViews() {

        needTab = (TextView) findView(2131296779);
        hasTab = (TextView) findView(2131296542);
        container = (LinearLayout) findView(2131297045);

        titleBar = (TemplateTitle) findView(2131296426);
        titleBar.setTitleText(getResources().getString(2131755456));

        needTab.setOnClickListener(this);
        hasTab.setOnClickListener(this);

        Bundle needBundle = new Bundle();
        Bundle hasBundle = new Bundle();
        needBundle.putInt("key_online_test_type", 0);
        hasBundle.putInt("key_online_test_type", 1);

        needFragment = new QueSurFragment();
        needFragment.setArguments(needBundle);
        hasFragment = new QueSurFragment();
        hasFragment.setArguments(hasBundle);

        fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("need") != null) {
            // Recreated: the restored pages are kept and the new ones are not added.
            needFragment = (QueSurFragment) fragmentManager.findFragmentByTag("need");
            hasFragment = (QueSurFragment) fragmentManager.findFragmentByTag("has");
        } else {
            fragmentManager.beginTransaction()
                    .add(2131297045,needFragment, "need")
                    .add(2131297045,hasFragment, "has")
                    .commit();
        }
        switchTab(defaultTab);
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
        switch (v.getId()){
            case 2131296779:
                switchTab(0);
                needFragment.reload();
                break;
            case 2131296542:
                switchTab(1);
                hasFragment.reload();
                break;
        }
    }

    private void switchTab(int position) {
        needTab.setTextSize(position == 0 ? 22 : 15);
        needTab.setTextColor(getResources().getColor(position == 0 ? 2131099902 : 2131099705));

        hasTab.setTextSize(position == 1 ? 22 : 15);
        hasTab.setTextColor(getResources().getColor(position == 1 ? 2131099902 : 2131099705));

       fragmentManager.beginTransaction()
                .show(position == 0? needFragment : hasFragment)
                .hide(position == 1? needFragment : hasFragment)
               .commit();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingSwitch) {
            switchTab(1);
            pendingSwitch = false;
        }
    }

    @Override
    public void onRecvNativeMessage(TXNativeEvent event) {
        super.onRecvNativeMessage(event);
        if ("NavigatorToCompleted".equals(event.eventType)) {
            pendingSwitch = true;
        }

    }
}
