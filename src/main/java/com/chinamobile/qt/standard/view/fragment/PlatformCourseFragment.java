/*
 * Shows course channels as tabs over a ViewPager, with one child page per channel. The channel
 * list arrives in the child argument. onActivityCreated filters that list to channels whose type
 * has a page and then builds the tabs, so tab and page positions line up. loadChannels can instead
 * fetch the company's channels, take the child menus of the one matching parentChannelId and
 * rebuild both. The selected tab index is held in CourseFragment, read during setup and written on
 * pause.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.http.DefaultSubscriber;
import com.http.response.CoursesResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CoursesUseCases;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.CoursePagerAdapter;
import unnamed.Logger;
import android.support.annotation.Nullable;
import unnamed.ToastUtil;

public class PlatformCourseFragment extends AbsFragment {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private List<Fragment> fragments;

    private CoursePagerAdapter pagerAdapter;

    private PlatformCourseTabHolder selectedTabHolder;

    /**
     * Channels shown as tabs. After createChildFragments it holds only channels of type 1 or 2, in
     * their original order.
     */
    private List<CoursesResponse.ContentBean> channelList;

    private CoursesUseCases coursesUseCase;

    private String parentChannelId;

    /**
     * Side views shown only once there is at least one channel to display.
     */
    private View leftTabView;
    private View rightTabView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error("测试生命周期===", "onCreate");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, channelList stays null and setupTabs shows nothing.
            channelList = (List<CoursesResponse.ContentBean>) bundle.getSerializable("child");
        }
        if (channelList == null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error("测试生命周期===", "onCreateView");
        View view = inflater.inflate(R.layout.course_platform_layout, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.new_course_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.new_course_viewpager);
        leftTabView = view.findViewById(R.id.course_tab_platform_left);
        rightTabView = view.findViewById(R.id.course_tab_platform_right);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.error("测试生命周期===", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        createChildFragments();
        setupTabs();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void loadChannels() {
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).getObject("userInfo");
        // Missing cached user info or an empty companyId shows a toast and sends no request.
        if (userInfoResponse == null) {
            ToastUtil.getInstance().show(getString(R.string.can_not_access_root_dir));
        } else {
            String companyId = userInfoResponse.getContent().getCompanyId();
            if (TextUtils.isEmpty(companyId)) {
                ToastUtil.getInstance().show(getString(R.string.empty_company_id));
            } else {
                progressDialog.show();
                coursesUseCase = new CoursesUseCases();
                coursesUseCase.setCompanyId(companyId);
                coursesUseCase.setParentId("0");
                coursesUseCase.setDisplay(true);
                coursesUseCase.execute(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCourses((CoursesResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        progressDialog.dismiss();
                        // Tabs are rebuilt only when a matching channel supplied children. With 2
                        // or 3 channels the tabs become fixed and fill the width; 1 or 4 channels
                        // keep the layout's mode.
                        if (channelList != null && channelList.size() > 0) {
                            if (channelList.size() <= 3 && channelList.size() > 1) {
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            }
                            createChildFragments();
                            setupTabs();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressDialog.dismiss();
                        // The dialog is dismissed before the error is handed on, so it does not
                        // stay up after a failure.
                        exceptionHandler.handleException(e);
                    }

                    public void handleCourses(CoursesResponse response) {
                        super.onNext(response);
                        List<CoursesResponse.ContentBean> targetChannels = response.getContent();
                        // The loop does not stop at a match, so if several channels share
                        // parentChannelId the last one's child menus win. With no match,
                        // channelList is left unchanged.
                        if (targetChannels != null && targetChannels.size() > 0) {
                            for (int i = 0; i < targetChannels.size(); i++) {
                                if (targetChannels.get(i).getChannelId().equals(parentChannelId)) {
                                    channelList = targetChannels.get(i).getChildMenus();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void setupTabs() {
        if (channelList != null && channelList.size() > 0) {
            leftTabView.setVisibility(View.VISIBLE);
            rightTabView.setVisibility(View.VISIBLE);
            // The first setup creates the adapter. A later rebuild, such as one from loadChannels,
            // hands the new fragments and channels to the existing adapter.
            if (pagerAdapter == null) {
                pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), fragments, channelList);
            } else {
                pagerAdapter.updateFragments(getChildFragmentManager(), fragments, channelList);
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            selectedTabHolder = null;
            // Runs over channelList as filtered by createChildFragments, so each index has a
            // matching page.
            for (int i = 0; i < channelList.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.item_platform_course_tab);
                selectedTabHolder = new PlatformCourseTabHolder(tab.getCustomView());
                selectedTabHolder.tabTitle.setText(channelList.get(i).getChannelName());
                // Only the stored tab gets the selected color here. The rest keep the layout's
                // default until the listener unselects them.
                if (CourseFragment.getSelectedTab() == i) {
                    selectedTabHolder.tabTitle.setSelected(true);
                    selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.org_selected_theme_color));
                }
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedTabHolder = new PlatformCourseTabHolder(tab.getCustomView());
                    // The holder leaves tabTitle null when a tab has no custom view, so styling is
                    // skipped for such tabs.
                    if (selectedTabHolder.tabTitle != null) {
                        selectedTabHolder.tabTitle.setSelected(true);
                        selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.org_selected_theme_color));
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    selectedTabHolder = new PlatformCourseTabHolder(tab.getCustomView());
                    if (selectedTabHolder.tabTitle != null) {
                        selectedTabHolder.tabTitle.setSelected(false);
                        selectedTabHolder.tabTitle.setTextColor(getActivity().getResources().getColor(R.color.common_title_color));
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Set after the listener is attached, so moving to the stored tab styles it through
            // onTabSelected.
            viewPager.setCurrentItem(CourseFragment.getSelectedTab());
        }
    }

    /**
     * Each child gets its own channel's "childId" and "companyId". Channel type "1" creates a
     * CourseListFragment and "2" creates a TreeFragment; a channel of another or no type gets no
     * page and no tab.
     */
    private void createChildFragments() {
        if (channelList != null && channelList.size() > 0) {
            fragments = new ArrayList<>();
            // Collects kept channels in the same order their fragments are added, so index i of
            // both lists describes one page.
            List<CoursesResponse.ContentBean> shown = new ArrayList<>();
            for (int i = 0; i < channelList.size(); i++) {
                String childId = channelList.get(i).getChannelId();
                String companyId = channelList.get(i).getCompanyId();
                Bundle bundle = new Bundle();
                bundle.putString("childId", childId);
                bundle.putString("companyId", companyId);
                String type = channelList.get(i).getChannelType();
                if (type == null || type.isEmpty())
                    continue;
                if ("1".equals(type)) {// 课程
                    CourseListFragment courseFragment = new CourseListFragment();
                    courseFragment.setArguments(bundle);
                    fragments.add(courseFragment);
                    shown.add(channelList.get(i));
                } else if ("2".equals(type)) {// 树
                    TreeFragment treeFragment = new TreeFragment();
                    treeFragment.setArguments(bundle);
                    fragments.add(treeFragment);
                    shown.add(channelList.get(i));
                }
            }
            // Tabs and pages stay one to one.
            channelList = shown;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stored so the next setupTabs selects the same tab.
        CourseFragment.setSelectedTab(viewPager.getCurrentItem());
        super.onPause();
    }


    /**
     * Accepts a null view by leaving tabTitle null, which the tab listener checks for.
     */
    class PlatformCourseTabHolder {
        TextView tabTitle;

        public PlatformCourseTabHolder(View view) {
            if (view != null)
                tabTitle = (TextView) view.findViewById(R.id.tab_title);
        }
    }
}
