/*
 * Shows the company's course channels as tabs over a ViewPager, one PlatformCourseFragment per
 * top-level course. loadCourses runs a CoursesUseCases request for the cached company: onNext
 * builds the course list and its fragments, and onCompleted then builds the pager and tabs, but
 * only if at least one course came back. Each tab title uses a custom view that is restyled on
 * every selection change. The first page shown is HomeActivity's pending tab, which onDestroy
 * resets to 0 along with the static selectedIndex.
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
import com.chinamobile.qt.standard.view.fragment.PlatformCourseFragment;
import com.http.DefaultSubscriber;
import com.http.response.CoursesResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CoursesUseCases;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.CoursePagerAdapter;
import com.chinamobile.qt.R;

public class CourseActivity extends AbsActivity {

    private TabLayout tabLayout;

    private List<Fragment> fragments;
    private ViewPager viewPager;

    private List<CoursesResponse.ContentBean> courses;
    private CoursePagerAdapter pagerAdapter;
    private CoursesUseCases coursesUseCase;
    private TabViewHolder selectedHolder;
    /**
     * Static, so it outlives the instance. In this class it is only read and written through the
     * accessors below and reset in onDestroy.
     */
    private static int selectedIndex = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.course_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.course_viewpager);
    }

    @Override
    protected void initData() {
        loadCourses();
    }

    private void loadCourses() {
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        // With no cached user info, the request goes out with a null company id.
        String companyId = userInfoResponse != null && userInfoResponse.getContent() != null ? userInfoResponse.getContent().getCompanyId() : null;
        coursesUseCase = new CoursesUseCases();
        coursesUseCase.setCompanyId(companyId);
        coursesUseCase.setParentId("0");
        coursesUseCase.setDisplay(true);
        coursesUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (null != courses && courses.size() > 0) {
                    // Three channels or fewer get fixed tabs stretched across the width; with four
                    // or more, the layout's own tab mode stays. Example: 2 courses give two
                    // equal-width tabs.
                    if (courses.size() <= 3) {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                    setupTabs();
                }
            }

            @Override
            public void onNext(Object o) {
                handleCourses((CoursesResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            public void handleCourses(CoursesResponse coursesResponse) {
                // The superclass sees the reply before it is unpacked. A null or empty content
                // list leaves fragments as it was, and onCompleted then skips setup.
                super.onNext(coursesResponse);
                courses = coursesResponse.getContent();
                if (null != courses && courses.size() > 0) {
                    fragments = new ArrayList<>();
                    for (int i = 0; i < courses.size(); i++) {
                        Bundle bundle = new Bundle();
                        // Each fragment gets its course's child menus under the child argument;
                        // the cast assumes that list is serializable.
                        bundle.putSerializable("child", (Serializable) courses.get(i).getChildMenus());
                        PlatformCourseFragment fragment = new PlatformCourseFragment();
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void setupTabs() {
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), fragments, courses);
        // A limit equal to the course count keeps every created page alive. For example, 5 courses
        // keep all 5 fragments instead of only the current page's neighbours.
        viewPager.setOffscreenPageLimit(courses.size());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // The loop dereferences getTabAt(i) for every course, so the adapter is expected to give
        // one page, and so one tab, per course.
        for (int i = 0; i < courses.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_textview);
            selectedHolder = new TabViewHolder(tab.getCustomView());
            selectedHolder.titleView.setText(courses.get(i).getChannelName());
            // Tabs are styled here because setupWithViewPager has already selected tab 0 before
            // the listener below is attached. The pending tab gets 18sp bold in main_color, and
            // the rest get 16sp normal in color767676.
            if (HomeActivity.getPendingTab() == i) {
                selectedHolder.titleView.setSelected(true);
                selectedHolder.titleView.setTextSize(18);
                selectedHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedHolder.titleView.setTextColor(getResources().getColor(R.color.main_color));
            }
            else {
                selectedHolder.titleView.setSelected(false);
                selectedHolder.titleView.setTextSize(16);
                selectedHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedHolder.titleView.setTextColor(getResources().getColor(R.color.color767676));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedHolder = new TabViewHolder(tab.getCustomView());
                selectedHolder.titleView.setSelected(true);
                selectedHolder.titleView.setTextSize(18);
                selectedHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedHolder.titleView.setTextColor(getResources().getColor(R.color.main_color));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectedHolder = new TabViewHolder(tab.getCustomView());
                selectedHolder.titleView.setSelected(false);
                selectedHolder.titleView.setTextSize(16);
                selectedHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedHolder.titleView.setTextColor(getResources().getColor(R.color.color767676));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This is set after the listener is added, so a pending tab other than 0 fires
        // onTabSelected and onTabUnselected. For tab 0 nothing changes and the loop's styling
        // stands.
        viewPager.setCurrentItem(HomeActivity.getPendingTab());
    }

    @Override
    public void onClick(View v) {

    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int selectedIndex) {
        CourseActivity.selectedIndex = selectedIndex;
    }

    @Override
    protected void onDestroy() {
        HomeActivity.setPendingTab(0);
        selectedIndex = 0;
        // Unsubscribing stops replies from arriving after the views are gone.
        if (null != coursesUseCase) {
            coursesUseCase.unsubscribe();
            coursesUseCase = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps a tab's custom view to reach its tab_label text. A fresh holder is made on each use,
     * so selectedHolder only points at the latest one.
     */
    class TabViewHolder {
        TextView titleView;

        public TabViewHolder(View tabView) {
            this.titleView = (TextView) tabView.findViewById(R.id.tab_label);
        }
    }
}
