/*
 * Loads the top-level course channels for the user's company and shows each as a tab; each tab's
 * page is a NewCourseListFragment for that channel. onCreateView makes empty page and tab lists,
 * and onActivityCreated starts the request. onNext refills both lists from the response, and
 * onCompleted builds the tabs once the stream ends. The first page comes from HomeActivity's
 * pending tab. A static selectedTab is shared with CompanyCourseFragment, and onDestroyView resets
 * both indexes to 0 and cancels the request.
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
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.http.DefaultSubscriber;
import com.http.response.CoursesResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CoursesUseCases;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.CoursePagerAdapter;
import android.support.annotation.Nullable;

public class CourseFragment extends AbsFragment {

    /**
     * Static, so it is shared by all instances and read and written by CompanyCourseFragment. It
     * returns to 0 in onDestroyView.
     */
    private static int selectedTab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<CoursesResponse.ContentBean> fetchedCourses;
    private List<CoursesResponse.ContentBean> tabCourses;
    private CoursePagerAdapter pagerAdapter;
    private CourseFragment.CourseTabHolder currentTabHolder;
    private CoursesUseCases coursesUseCase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not applied.
        View rootView = inflater.inflate(R.layout.fragment_course, null);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white), 0);
        bindViews(rootView);

        // Created here, before any request, so the response callbacks can clear and refill them.
        fragments = new ArrayList<>();
        fetchedCourses = new ArrayList<>();
        tabCourses = new ArrayList<>();
        return rootView;
    }

    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.main_course_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.main_course_content_pager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadCourses();
    }

    private void loadCourses() {
        // Without a cached "userInfo" entry the company id is null and the request fails.
        UserInfoResponse userInfo = (UserInfoResponse) CacheManager.getInstance(getActivity()).get("userInfo");
        String companyId = userInfo != null && userInfo.getContent() != null ? userInfo.getContent().getCompanyId() : null;
        coursesUseCase = new CoursesUseCases();
        coursesUseCase.setCompanyId(companyId);
        coursesUseCase.setParentId("0");
        coursesUseCase.setDisplay(true);

        coursesUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                CoursesResponse response = (CoursesResponse) o;
                handleResponse(response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Tabs are built only when there is at least one channel. With three or fewer
                // channels the tabs are fixed and fill the bar, for example two tabs of equal
                // width. With four or more, the layout's own mode applies.
                if (tabCourses != null && tabCourses.size() > 0) {
                    if (tabCourses.size() <= 3) {
                        tabLayout.setTabMode(android.support.design.widget.TabLayout.MODE_FIXED);
                        tabLayout.setTabGravity(android.support.design.widget.TabLayout.GRAVITY_FILL);
                    }
                    setupTabs();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            public void handleResponse(CoursesResponse response) {
                super.onNext(response);
                fetchedCourses = response.getContent();
                // A null or empty content leaves the previous page and tab lists unchanged, so
                // onCompleted rebuilds from whatever they held before, or shows nothing on the
                // first load.
                if (fetchedCourses != null && fetchedCourses.size() > 0) {
                    fragments.clear();
                    tabCourses.clear();

                    // Tabs and pages are built index for index, so tab i always shows page i. Each
                    // page gets its channel id under "child".
                    for (int i = 0; i < fetchedCourses.size(); i++) {
                        tabCourses.add(fetchedCourses.get(i));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("child",fetchedCourses.get(i).getChannelId());
                        NewCourseListFragment courseListFragment = new NewCourseListFragment();
                        courseListFragment.setArguments(bundle);
                        fragments.add(courseListFragment);
                    }
                }
            }
        });
    }

    private void setupTabs() {
        // The adapter is created once and updated on later loads, so the pager keeps the same
        // adapter instance.
        if (pagerAdapter == null) {
            pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), fragments, tabCourses);
        } else {
            pagerAdapter.updateFragments(getChildFragmentManager(), fragments, tabCourses);
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Every tab is styled explicitly. The tab at HomeActivity's pending index is 18sp, bold
        // and in text_color; the others are 16sp, normal and gray.
        for (int i = 0; i < tabCourses.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_course);
            currentTabHolder = new CourseFragment.CourseTabHolder(tab.getCustomView());
            currentTabHolder.titleView.setText(tabCourses.get(i).getChannelName());

            if (HomeActivity.getPendingTab() == i) {
                currentTabHolder.titleView.setSelected(true);
                currentTabHolder.titleView.setTextSize(18);
                currentTabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.text_color));
            } else {
                currentTabHolder.titleView.setSelected(false);
                currentTabHolder.titleView.setTextSize(16);
                currentTabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Repeats the initial styling when the selection changes. The null check covers a
                // tab without a custom view, where the holder leaves titleView null.
                currentTabHolder = new CourseFragment.CourseTabHolder(tab.getCustomView());
                if (currentTabHolder.titleView != null) {
                    currentTabHolder.titleView.setSelected(true);
                    currentTabHolder.titleView.setTextSize(18);
                    currentTabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                currentTabHolder = new CourseFragment.CourseTabHolder(tab.getCustomView());
                if (currentTabHolder.titleView != null) {
                    currentTabHolder.titleView.setSelected(false);
                    currentTabHolder.titleView.setTextSize(16);
                    currentTabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    currentTabHolder.titleView.setTextColor(getActivity().getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens the pending page so the pager matches the tab that was styled as selected above.
        viewPager.setCurrentItem(HomeActivity.getPendingTab());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public static int getSelectedTab() {
        return selectedTab;
    }

    public static void setSelectedTab(int selectedTab) {
        CourseFragment.selectedTab = selectedTab;
    }

    @Override
    public void onDestroyView() {
        // Both static indexes return to 0, so the next view starts on the first tab. The request
        // is unsubscribed and the reference cleared.
        HomeActivity.setPendingTab(0);
        selectedTab = 0;
        if (coursesUseCase != null) {
            coursesUseCase.unsubscribe();
            coursesUseCase = null;
        }
        super.onDestroyView();
    }

    class CourseTabHolder {
        TextView titleView;

        public CourseTabHolder(View view) {
            // A tab without a custom view yields a holder whose titleView is null, which the tab
            // listener checks for.
            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.tab_course);
            }
        }
    }
}
