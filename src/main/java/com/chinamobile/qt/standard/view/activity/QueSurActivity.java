/*
 * Hosts two QueSurFragment pages in one container, created with "key_online_test_type" 0 and 1,
 * and switches between them with two text tabs. Switching uses show and hide on the same fragment
 * instances, so each page keeps its state, and tapping a tab also calls reload on that page. The
 * native event "NavigatorToCompleted" only sets pendingSwitch; the switch to the second tab then
 * runs in onPostResume, once the activity is resumed.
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
import com.chinamobile.qt.standard.view.fragment.QueSurFragment;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.chinamobile.qt.R;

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

    /**
     * Set by the native event and consumed once in onPostResume.
     */
    private boolean pendingSwitch = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_que_sur;
    }

    @Override
    protected void initViews() {

        needTab = (TextView) findView(R.id.que_sur_need_tab);
        hasTab = (TextView) findView(R.id.que_sur_has_tab);
        container = (LinearLayout) findView(R.id.que_sur_container);

        titleBar = (TemplateTitle) findView(R.id.que_sur_title_bar);
        titleBar.setTitleText(getResources().getString(R.string.questionnaire_title));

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
        // The tag lookup detects a recreated activity. Its fragment manager already holds both
        // pages, and adding the fresh instances as well would put duplicate pages in the
        // container.
        if (fragmentManager.findFragmentByTag("need") != null) {
            // Recreated: the restored pages are kept and the new ones are not added.
            needFragment = (QueSurFragment) fragmentManager.findFragmentByTag("need");
            hasFragment = (QueSurFragment) fragmentManager.findFragmentByTag("has");
        } else {
            fragmentManager.beginTransaction()
                    .add(R.id.que_sur_container,needFragment, "need")
                    .add(R.id.que_sur_container,hasFragment, "has")
                    .commit();
        }
        // Runs on every creation, including recreation, so the visible tab always starts at the
        // first one.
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
            case R.id.que_sur_need_tab:
                switchTab(0);
                needFragment.reload();
                break;
            case R.id.que_sur_has_tab:
                switchTab(1);
                hasFragment.reload();
                break;
        }
    }

    private void switchTab(int position) {
        // The selected tab's text is 22sp and the other's is 15sp, with matching colours. Position
        // 0 selects the first tab and position 1 the second.
        needTab.setTextSize(position == 0 ? 22 : 15);
        needTab.setTextColor(getResources().getColor(position == 0 ? R.color.que_sur_tab_selected : R.color.que_sur_tab_normal));

        hasTab.setTextSize(position == 1 ? 22 : 15);
        hasTab.setTextColor(getResources().getColor(position == 1 ? R.color.que_sur_tab_selected : R.color.que_sur_tab_normal));

       // One fragment is shown and the other hidden. For position 1, hasFragment is shown and
       // needFragment hidden; for position 0, the reverse.
       fragmentManager.beginTransaction()
                .show(position == 0? needFragment : hasFragment)
                .hide(position == 1? needFragment : hasFragment)
               .commit();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Deferring the switch to this point means the fragment transaction is committed while the
        // activity is resumed. A commit after its state has been saved would throw.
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
