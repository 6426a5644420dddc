/*
 * Hosts a tabbed ViewPager whose page titles come from the org_tabs_title array. onCreate reads
 * the titles, and onActivityCreated then builds one child per title before wiring the pager,
 * adapter and tabs. That order matters because the adapter needs both lists. Tab index 3 is an
 * OrgInfoFragment, and every other index is an OrgFragment told its index through key_org_type.
 * The chosen tab is saved to OrganizationActivity on pause and restored during setup, and a
 * listener switches each tab title between a 16sp bold themed style and a 14sp normal one.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.graphics.Typeface;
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
import com.chinamobile.qt.standard.view.activity.OrganizationActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentTitlePagerAdapter;
import android.support.annotation.Nullable;

public class OrganizationFragment extends AbsFragment {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private List<String> titles;

    private List<Fragment> fragments;

    private FragmentTitlePagerAdapter pagerAdapter;

    private OrganizationTabHolder selectedTabHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new ArrayList<String>();
        String[] tabsTitles = getResources().getStringArray(R.array.org_tabs_title);
        for (int i = 0; i < tabsTitles.length; i++) {
            titles.add(tabsTitles[i]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.org_view_pager_layout, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createFragments();
        setupViewPager();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(),
                fragments, titles);
        // A limit equal to the page count keeps every child alive, so switching tabs does not
        // rebuild a page's view and rerun its load.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        selectedTabHolder = null;
        // Custom views are applied after setupWithViewPager has made one tab per title. The first
        // styling is done here because the listener reacts only to later changes.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.organization_tab_item);
            selectedTabHolder = new OrganizationTabHolder(tab.getCustomView());
            selectedTabHolder.tabTitle.setText(titles.get(i));
            // The index saved by onPause decides which tab starts in the selected style.
            if (OrganizationActivity.getSelectedIndex() == i) {
                selectedTabHolder.tabTitle.setSelected(true);
                selectedTabHolder.tabTitle.setTextSize(16);
                selectedTabHolder.tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.org_selected_theme_color));
            } else {
                selectedTabHolder.tabTitle.setSelected(false);
                selectedTabHolder.tabTitle.setTextSize(14);
                selectedTabHolder.tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.common_title_color));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabHolder = new OrganizationTabHolder(tab.getCustomView());
                selectedTabHolder.tabTitle.setSelected(true);
                selectedTabHolder.tabTitle.setTextSize(16);
                selectedTabHolder.tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.org_selected_theme_color));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectedTabHolder = new OrganizationTabHolder(tab.getCustomView());
                selectedTabHolder.tabTitle.setSelected(false);
                selectedTabHolder.tabTitle.setTextSize(14);
                selectedTabHolder.tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.common_title_color));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Called after the listener is attached, so moving to the saved page restyles the tabs
        // through onTabSelected and onTabUnselected.
        viewPager.setCurrentItem(OrganizationActivity.getSelectedIndex());
    }

    private void createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("key_org_type", i);
            // Index 3 gets no arguments, so the bundle is used only for OrgFragment pages.
            if (i == 3) {
                OrgInfoFragment orgInfoFragment = new OrgInfoFragment();
                fragments.add(orgInfoFragment);
            } else {
                OrgFragment orgFragment = new OrgFragment();
                orgFragment.setArguments(bundle);
                fragments.add(orgFragment);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saved before pausing so that the next setupViewPager reopens the same tab.
        OrganizationActivity.setSelectedIndex(viewPager.getCurrentItem());
        super.onPause();
    }


    /**
     * Wraps the org_tab_title TextView of a tab's custom view. A new holder is made each time a
     * tab is styled rather than kept per tab.
     */
    class OrganizationTabHolder {
        TextView tabTitle;

        public OrganizationTabHolder(View view) {
            tabTitle = (TextView) view.findViewById(R.id.org_tab_title);
        }
    }
}
