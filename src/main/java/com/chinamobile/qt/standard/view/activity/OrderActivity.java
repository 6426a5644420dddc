/*
 * Shows two order pages, titled from the myOrder and myServices strings, in a ViewPager linked to
 * a TabLayout that uses custom tab views. initData must build the titles first, then one
 * OrderFragment per title, then the pager, because each step reads the list the step before it
 * filled. The starting page comes from HomeActivity.getPendingOrderTab. The selected tab title is
 * larger, bold and orange, and the others are normal and black. onDestroy resets the pending tab
 * in HomeActivity and the static selectedTab to 0, so a later instance starts on the first page
 * unless they are set again.
 */
package com.chinamobile.qt.standard.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListPagerAdapter;
import com.chinamobile.qt.R;

/**
 * 订单
 */
public class OrderActivity extends AbsActivity {
    /**
     * Static, so its value is shared by all instances and outlives this activity until onDestroy
     * resets it.
     */
    private static int selectedTab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabViewHolder tabHolder;
    private List<String> titles;
    private List<Fragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_order);
        viewPager = (ViewPager) findViewById(R.id.vp_order);
    }

    @Override
    protected void initData() {
        // 初始化标题
        initTabs();
        // 初始化fragment
        initFragments();
        // 设置
        setupViewPager();
    }

    /**
     * 初始化标题
     */
    private void initTabs() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.myOrder));
        titles.add(getString(R.string.myServices));

        // With two titles this always applies: the tabs share the bar's width equally instead of
        // scrolling.
        if (titles.size() <= 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
                Bundle bundle = new Bundle();
                // Each page receives its own title under order_title_1_name; for example, page 1
                // gets the myServices string.
                bundle.putString("order_title_1_name", titles.get(i));
            OrderFragment fragment = new OrderFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void setupViewPager() {
        // The adapter is built only once; later calls pass the new lists to updateFragments on the
        // same adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        } else {
            pagerAdapter.updateFragments(getSupportFragmentManager(), fragments, titles);
        }
        // A limit equal to the page count keeps every page alive while swiping, so none is
        // rebuilt.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager recreates the tabs from the adapter, so custom views must be attached
        // after it. The pending tab is styled as selected here because setCurrentItem below fires
        // no selection change when that tab is already current, for example a pending tab of 0.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.custom_tab_view);
            tabHolder = new TabViewHolder(tab.getCustomView());
            tabHolder.titleView.setText(titles.get(i));
            if (HomeActivity.getPendingOrderTab() == i) {
                tabHolder.titleView.setSelected(true);
                tabHolder.titleView.setTextSize(18);
                tabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabHolder.titleView.setTextColor(getResources().getColor(R.color.orange));
            } else {
                tabHolder.titleView.setSelected(false);
                tabHolder.titleView.setTextSize(16);
                tabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabHolder.titleView.setTextColor(getResources().getColor(R.color.text_color_black));
            }
        }
        // Restyles the tabs as the selection moves. tabHolder is only scratch and is replaced on
        // each call; the null check covers tabs without a custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabHolder = new TabViewHolder(tab.getCustomView());
                if (tabHolder.titleView != null) {
                    tabHolder.titleView.setSelected(true);
                    tabHolder.titleView.setTextSize(18);
                    tabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabHolder.titleView.setTextColor(getResources().getColor(R.color.orange));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new TabViewHolder(tab.getCustomView());
                if (tabHolder.titleView != null) {
                    tabHolder.titleView.setSelected(false);
                    tabHolder.titleView.setTextSize(16);
                    tabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabHolder.titleView.setTextColor(getResources().getColor(R.color.text_color_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // For a pending tab of 1 this moves to the second page, firing onTabSelected for it and
        // onTabUnselected for the first.
        viewPager.setCurrentItem(HomeActivity.getPendingOrderTab());
    }

    @Override
    public void onClick(View view) {
    }

    public static int getSelectedTab() {
        return selectedTab;
    }

    public static void setSelectedTab(int selectedTab) {
        OrderActivity.selectedTab = selectedTab;
    }

    @Override
    protected void onDestroy() {
        HomeActivity.setPendingOrderTab(0);
        OrderActivity.selectedTab = 0;
        super.onDestroy();
    }

    /**
     * Holds a custom tab's title view; titleView stays null when the tab has no custom view.
     */
    class TabViewHolder {
        TextView titleView;

        public TabViewHolder(View convertView) {
            if (null != convertView) {
                titleView = (TextView) convertView.findViewById(R.id.title);
            }
        }
    }
}
