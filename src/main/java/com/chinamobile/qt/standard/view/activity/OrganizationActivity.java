/*
 * Shows the cached org_name in a header and hosts one OrganizationFragment in fl_content. initView
 * always builds a new fragment, but initData adds it only when the container is empty, so a
 * re-created activity keeps its restored page. The static selectedIndex is shared by every
 * instance and reset to 0 in onDestroy.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.fragment.OrganizationFragment;

import unnamed.CacheManager;
import com.chinamobile.qt.R;

/**
 * 组织
 */
public class OrganizationActivity extends AbsActivity {
    /**
     * Static, so other code can read or set it while this activity lives; a later instance starts
     * from 0.
     */
    private static int selectedIndex;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private OrganizationFragment orgFragment;
    private TextView orgNameView;
    private String orgName = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization;
    }

    @Override
    protected void initView() {
        orgNameView = (TextView) findView(R.id.tv_org_name);
        orgFragment = new OrganizationFragment();
    }

    @Override
    protected void initData() {
        orgName = CacheManager.getInstance(this).getString("org_name");
        // With no cached name, the header keeps its layout text.
        if (orgName != null) {
            orgNameView.setText(orgName);
        }
        // After a re-creation the restored page is already there.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            addFragment();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Commits a single add transaction; fragmentManager and transaction are set only here.
     */
    private void addFragment() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, orgFragment);
        transaction.commit();
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int selectedIndex) {
        OrganizationActivity.selectedIndex = selectedIndex;
    }

    @Override
    protected void onDestroy() {
        OrganizationActivity.selectedIndex = 0;
        super.onDestroy();
    }
}
