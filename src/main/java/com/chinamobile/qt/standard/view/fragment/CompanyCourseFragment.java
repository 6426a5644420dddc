/*
 * Shows a company's course channels as tabs over a ViewPager, one page per channel. The channel
 * list comes from the "child" argument. In onActivityCreated, createChildFragments builds a page
 * for each channel whose type is "1" (CourseListFragment) or "2" (TreeFragment) and trims the list
 * to those channels. setupTabs then wires the adapter, draws custom tab titles and opens the page
 * stored in CourseFragment's static selected tab. onPause writes the current page back to that
 * static value.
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
import com.http.response.CoursesResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoursePagerAdapter;
import android.support.annotation.Nullable;

public class CompanyCourseFragment extends AbsFragment {
    private TabLayout tabLayout;
    private CoursePagerAdapter pagerAdapter;
    private List<Fragment> childFragments;
    private ViewPager viewPager;
    private List<CoursesResponse.ContentBean> courses;
    private CompanyCourseFragment.CompanyCourseTabHolder currentTabHolder;
    private View topDivider;
    private View bottomDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Null when there are no arguments. Both builders below then do nothing, and the tabs
            // stay empty.
            courses = (List<CoursesResponse.ContentBean>) bundle.getSerializable("child");
        }

        if (courses == null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_course, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.course_company_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.course_company_content_pager);
        topDivider = view.findViewById(R.id.view_top_divider);
        bottomDivider = view.findViewById(R.id.view_bottom_divider);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: setupTabs reads childFragments and the trimmed courses list, both of
        // which createChildFragments sets.
        createChildFragments();
        setupTabs();
    }

    private void setupTabs() {
        if (courses != null && courses.size() > 0) {
            pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), childFragments, courses);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            currentTabHolder = null;
            // Each tab gets a custom title view. Only the tab matching the saved index is marked
            // selected and colored blue; the others keep the layout's default look.
            for (int i = 0; i < courses.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.tab_course);
                currentTabHolder = new CompanyCourseFragment.CompanyCourseTabHolder(tab.getCustomView());
                currentTabHolder.titleView.setText(courses.get(i).getChannelName());

                if (CourseFragment.getSelectedTab() == i) {
                    currentTabHolder.titleView.setSelected(true);
                    currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.custom_blue));
                }
            }

            // Restyles only the tab whose state changes: blue when selected, black when
            // unselected. A reselect changes nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    currentTabHolder = new CompanyCourseFragment.CompanyCourseTabHolder(tab.getCustomView());
                    currentTabHolder.titleView.setSelected(true);
                    currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.custom_blue));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    currentTabHolder = new CompanyCourseFragment.CompanyCourseTabHolder(tab.getCustomView());
                    currentTabHolder.titleView.setSelected(false);
                    currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.custom_black));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Opens the page saved by onPause or set elsewhere through
            // CourseFragment.setSelectedTab.
            viewPager.setCurrentItem(CourseFragment.getSelectedTab());
        }
    }

    private void createChildFragments() {
        if (courses != null && courses.size() > 0) {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);

            // Pages and the shown list grow together, so page i always belongs to channel i of the
            // trimmed list.
            childFragments = new ArrayList<Fragment>();
            List<CoursesResponse.ContentBean> shown = new ArrayList<>();
            for (int i = 0; i < courses.size(); i++) {
                String childId = courses.get(i).getChannelId();
                String companyId = courses.get(i).getCompanyId();

                // Each page receives the channel's id and company id under childId and companyId.
                Bundle bundle = new Bundle();
                bundle.putString("childId", childId);
                bundle.putString("companyId", companyId);
                String channelType = courses.get(i).getChannelType();

                // A channel with a missing type gets no fragment; the loop goes on to the next.
                if (channelType == null || channelType.isEmpty()) {
                    continue;
                } else {
                    // For example, types "1", "", "2", "3" give two pages, a CourseListFragment
                    // and a TreeFragment, and courses shrinks to the first and third channels. A
                    // type other than "1" or "2" is dropped like a missing one.
                    if ("1".equals(channelType)) {
                        CourseListFragment fragment = new CourseListFragment();
                        fragment.setArguments(bundle);
                        childFragments.add(fragment);
                        shown.add(courses.get(i));
                    } else if ("2".equals(channelType)) {
                        TreeFragment fragment = new TreeFragment();
                        fragment.setArguments(bundle);
                        childFragments.add(fragment);
                        shown.add(courses.get(i));
                    }
                }
            }
            // Tabs and pages stay one to one.
            courses = shown;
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
        // Stored before pausing so that setupTabs, when the tabs are rebuilt, reopens this page
        // through CourseFragment.getSelectedTab.
        CourseFragment.setSelectedTab(viewPager.getCurrentItem());
        super.onPause();
    }

    /**
     * Wraps the tab_course text view inside a tab's custom view. A new holder is made for each
     * lookup, and currentTabHolder keeps only the last one.
     */
    class CompanyCourseTabHolder {
        TextView titleView;

        public CompanyCourseTabHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tab_course);
        }
    }
}
