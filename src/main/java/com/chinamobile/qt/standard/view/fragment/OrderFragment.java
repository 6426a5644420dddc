/*
 * Hosts a tabbed pager of ranking lists, with one OrderListFragment per tab. Each child receives
 * the title passed in this fragment's arguments together with its own tab title. onCreate reads
 * the title and onCreateView finds the TabLayout and ViewPager. onActivityCreated then builds the
 * titles, the child fragments and the pager, in that order, because each step reads the lists made
 * by the step before. The selected tab index is stored in OrderActivity: setupViewPager colors and
 * opens that tab, and onPause writes the current page back so a rebuilt view reopens it.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.OrderActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListPagerAdapter;
import android.support.annotation.Nullable;

public class OrderFragment extends AbsFragment {

    private TabLayout tabLayout;
    /**
     * Parent title from the arguments. It stays null when no arguments were given and is passed to
     * each child unchanged.
     */
    private String title;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Scratch holder reused for whichever tab view is being styled at the moment; it keeps no
     * per-tab state.
     */
    private TabHolder tabHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if(mBundle != null){
            title = mBundle.getString("order_title_1_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.order_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.order_pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs();
        initFragments();
        setupViewPager();
    }

    /** 初始化tab的标题 */
    private void initTabs() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.order_company_org));
        titles.add(getString(R.string.order_company_person));
        titles.add(getString(R.string.order_org_person));
        // With the three titles added above this condition is false, so the TabLayout keeps its
        // existing mode and gravity. Fixed, filling tabs apply only to two or fewer titles.
        if(titles.size() <= 2){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    /** 初始化viewpager */
    private void setupViewPager() {
        // The adapter is created once. If this method runs again on the same instance, the
        // existing adapter receives the new lists instead.
        if (pagerAdapter == null)
            pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments, titles);
        else {
            pagerAdapter.updateFragments(getChildFragmentManager(), fragments, titles);
        }
        // A limit equal to the page count keeps every other page alive. For example, 3 titles keep
        // all three list fragments and their loaded rows while the user swipes.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(pagerAdapter);
        //将TabLayout和ViewPager通过setupWithViewPager()联系起来
        tabLayout.setupWithViewPager(viewPager);
        tabHolder = null;
        // Each tab created by setupWithViewPager gets the custom layout here, which is why this
        // loop must come after that call. Its text is set, and its selected state and color come
        // from the stored index, so the first draw matches the page opened at the end of this
        // method.
        for(int i=0; i<titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.order_tab_item);
            tabHolder = new TabHolder(tab.getCustomView());
            tabHolder.textView.setText(titles.get(i));
            if(OrderActivity.getSelectedTab() == i){
                tabHolder.textView.setSelected(true);
                tabHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.order_tab_selected));
            } else {
                tabHolder.textView.setSelected(false);
                tabHolder.textView.setTextColor(getResources().getColor(R.color.order_tab_normal));
            }
        }

        // Selection changes only the selected flag and the text color; reselecting does nothing.
        // The null checks cover tabs whose custom view has no text view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                if (tabHolder.textView != null) {
                    tabHolder.textView.setSelected(true);
                    tabHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.order_tab_selected));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                if (tabHolder.textView != null) {
                    tabHolder.textView.setSelected(false);
                    tabHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.order_tab_normal));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opens the stored tab. Because the pager is linked to the TabLayout, a change of page
        // also selects that tab, and the listener above restyles it.
        viewPager.setCurrentItem(OrderActivity.getSelectedTab());
    }


    /** 初始化fragment */
    private void initFragments() {
        fragments = new ArrayList<>();
        Fragment fg;
        Bundle mBundle;
        // One child per title, in the same order, so page i shows titles.get(i). Each child gets
        // both titles so it can pick its data source.
        for(int i=0; i<titles.size(); i++) {
            mBundle = new Bundle();
            //传递标题参数给子fragment
            mBundle.putString("order_title_1_name",title);
            mBundle.putString("order_title_2_name",titles.get(i));
            fg = new OrderListFragment();
            fg.setArguments(mBundle);
            fragments.add(fg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stores the visible page index so that setupViewPager opens the same page next time.
        OrderActivity.setSelectedTab(viewPager.getCurrentItem());
        super.onPause();
    }

    /**
     * Wraps a tab's custom view. textView stays null when the view is null or has no view with
     * that id.
     */
    class TabHolder {
        TextView textView;
        public TabHolder(View view) {
            if (view != null) {
                textView = (TextView) view.findViewById(R.id.order_tab_text);
            }
        }
    }
}
