/*
 * Hosts two copies of the same online test list page in one container: one built with type 0 and
 * one with type 1. It switches between them by showing one and hiding the other. Tapping a tab
 * label restyles both labels, swaps the visible page and asks that page to refresh. A native event
 * of type NavigatorToCompleted only raises pendingSwitch. The switch to the type 1 page happens
 * later in onPostResume, so that fragment transaction is committed while the activity is resumed.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.fragment.OnlineTestListFragment;
import com.chinamobile.qt.R;

public class OnlineTestActivity extends AbsActivity {

    private TextView needTab;
    private TextView hasTab;
    private OnlineTestListFragment needFragment;
    private OnlineTestListFragment hasFragment;
    private LinearLayout container;
    private FragmentManager fragmentManager;

    /**
     * Index of the page shown when the view is built; 0 selects the type 0 page.
     */
    private final int initialTab = 0;
    private boolean pendingSwitch = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_test;
    }

    @Override
    protected void initView() {
        needTab = (TextView) findView(R.id.tvNeedTest);
        hasTab = (TextView) findView(R.id.tvHasTest);
        container = (LinearLayout) findView(R.id.fragment_container);

        needTab.setOnClickListener(this);
        hasTab.setOnClickListener(this);
        Bundle needBundle = new Bundle();
        Bundle hasBundle = new Bundle();
        // Each page reads its type from key_online_test_type, which is the only difference between
        // the two lists.
        needBundle.putInt("key_online_test_type", 0);
        hasBundle.putInt("key_online_test_type", 1);

        needFragment = new OnlineTestListFragment();
        needFragment.setArguments(needBundle);
        hasFragment = new OnlineTestListFragment();
        hasFragment.setArguments(hasBundle);

        fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("need") != null) {
            // Recreated: the restored pages are kept and the new ones are not added.
            needFragment = (OnlineTestListFragment) fragmentManager.findFragmentByTag("need");
            hasFragment = (OnlineTestListFragment) fragmentManager.findFragmentByTag("has");
        } else {
            // Both pages are added once, under the tags "need" and "has" that the lookup above
            // depends on; selectTab then hides one of them.
            fragmentManager.beginTransaction().add(R.id.fragment_container, needFragment, "need")
                    .add(R.id.fragment_container, hasFragment, "has").commit();
        }
        selectTab(initialTab);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNeedTest:
                selectTab(0);
                needFragment.refreshData();
                break;
            case R.id.tvHasTest:
                selectTab(1);
                hasFragment.refreshData();
                break;
        }
    }

    /**
     * Expects 0 or 1. The selected label gets size 22 in white and the other size 15 in
     * color_a45d0f. For 1, the type 1 page is shown and the type 0 page hidden; for 0 it is the
     * reverse.
     */
    private void selectTab(int position) {
        needTab.setTextSize(position == 0 ? 22 : 15);
        needTab.setTextColor(getResources().getColor(position == 0 ? R.color.white : R.color.color_a45d0f));
        hasTab.setTextSize(position == 1 ? 22 : 15);
        hasTab.setTextColor(getResources().getColor(position == 1 ? R.color.white : R.color.color_a45d0f));

        fragmentManager.beginTransaction().show(position == 0 ? needFragment : hasFragment)
                .hide(position == 1 ? needFragment : hasFragment).commit();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingSwitch) {
            selectTab(1);
            pendingSwitch = false;
        }
    }

    @Override
    public void onRecvNativeMessage(TXNativeEvent ev) {
        super.onRecvNativeMessage(ev);
        if ("NavigatorToCompleted".equals(ev.eventType)) {
            pendingSwitch = true;
        }
    }
}
