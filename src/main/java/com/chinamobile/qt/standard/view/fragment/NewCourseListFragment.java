/*
 * Turns one top channel of the course tree into a row of tabs with a child page under each.
 * onActivityCreated either starts the channel request or, when pages already exist, only binds
 * them to the new view; the request's onNext picks the matching top channel's children into
 * channelList, and onCompleted builds the pages and then the tabs. fragments and channelList are
 * shared by those steps and must keep the same length and order, since the pager adapter pairs
 * them by index. selectedTab outlives view rebuilds so the same tab is shown again.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import unnamed.ToastUtil;

/**
 * One page of the course centre (CourseFragment makes one per top channel). The top channel's id
 * comes in the "child" argument; the channel list is loaded and the child channels of that channel
 * become tabs: channel type "1" shows a CourseListFragment and "2" a TreeFragment, each given its
 * own "childId" and "companyId".
 */
public class NewCourseListFragment extends AbsFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View leftTabView;
    private View rightTabView;

    private List<Fragment> fragments;
    /**
     * Child channels of the chosen top channel; after createChildFragments only those that got a
     * page, so the adapter can take tab titles from it by index.
     */
    private List<CoursesResponse.ContentBean> channelList;
    private CoursePagerAdapter pagerAdapter;
    private NewCourseTabHolder tabHolder;

    private CoursesUseCases coursesUseCase;

    private String parentChannelId;

    /** The child tab shown last, kept while the page's view is rebuilt. */
    private int selectedTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When no argument is given parentChannelId stays null, no top channel's id equals it,
            // and no tabs appear.
            parentChannelId = (String) bundle.getSerializable("child");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_platform_layout, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.new_course_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.new_course_viewpager);
        leftTabView = view.findViewById(R.id.course_tab_platform_left);
        rightTabView = view.findViewById(R.id.course_tab_platform_right);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fragments is set only once children have arrived, so null means nothing was loaded; a
        // load that found no children leaves it null and the next view creation asks again.
        if (fragments == null) {
            loadChannels();
        } else {
            // The view was rebuilt (the page left the pager's range): the loaded pages come back
            // in a new pager.
            setupTabs();
        }
    }

    private void loadChannels() {
        // The company id comes from the signed-in user cached under "userInfo"; without it a toast
        // is shown and no request is made.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).getObject("userInfo");
        if (userInfoResponse == null || userInfoResponse.getContent() == null) {
            ToastUtil.getInstance().show(getString(R.string.can_not_access_root_dir));
            return;
        }
        String companyId = userInfoResponse.getContent().getCompanyId();
        if (TextUtils.isEmpty(companyId)) {
            ToastUtil.getInstance().show(getString(R.string.empty_company_id));
            return;
        }
        coursesUseCase = new CoursesUseCases();
        coursesUseCase.setCompanyId(companyId);
        // The request always uses parent id "0"; the wanted top channel is then found by id in the
        // response and its child menus are used.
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
                // Pages and tabs are built only when the matched top channel had children;
                // otherwise the page stays empty and fragments stays null.
                if (channelList != null && channelList.size() > 0) {
                    createChildFragments();
                    setupTabs();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request also leaves fragments null, so the next onActivityCreated of a
                // new view tries the load again.
                exceptionHandler.handleException(e);
            }

            public void handleCourses(CoursesResponse response) {
                super.onNext(response);
                List<CoursesResponse.ContentBean> channels = response.getContent();
                if (channels != null) {
                    // The loop keeps scanning after a match, so if two top channels carried the
                    // same id the last one would win.
                    for (int i = 0; i < channels.size(); i++) {
                        if (channels.get(i).getChannelId() != null
                                && channels.get(i).getChannelId().equals(parentChannelId)) {
                            channelList = channels.get(i).getChildMenus();
                        }
                    }
                }
            }
        });
    }

    /** One child page per list ("1") or tree ("2") channel; other types get no page. */
    private void createChildFragments() {
        fragments = new ArrayList<>();
        List<CoursesResponse.ContentBean> shown = new ArrayList<>();
        // Example: children of types "1", "3", "2" give two pages, a list and a tree, and
        // channelList shrinks to the first and third children so tab i still names page i.
        for (int i = 0; i < channelList.size(); i++) {
            CoursesResponse.ContentBean channel = channelList.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("childId", channel.getChannelId());
            bundle.putString("companyId", channel.getCompanyId());
            // Both page types get the same two arguments; only the fragment class differs.
            if ("1".equals(channel.getChannelType())) {// 课程
                CourseListFragment fragment = new CourseListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
                shown.add(channel);
            } else if ("2".equals(channel.getChannelType())) {// 树
                TreeFragment fragment = new TreeFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
                shown.add(channel);
            }
        }
        // Tabs and pages stay one to one.
        channelList = shown;
    }

    private void setupTabs() {
        // Also covers the rebuild path, where createChildFragments may have filtered every child
        // away and left both lists empty.
        if (channelList.isEmpty()) {
            return;
        }
        // Two or three tabs are stretched to share the width; a single tab or four and more keep
        // the mode and gravity the layout gives them.
        if (channelList.size() <= 3 && channelList.size() > 1) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        leftTabView.setVisibility(View.VISIBLE);
        rightTabView.setVisibility(View.VISIBLE);
        // Each view gets its own adapter, since a pager adapter serves one pager.
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), fragments, channelList);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager recreates the tabs from the adapter, so the custom views below have
        // to be set after it, one per channel index.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps the remembered index inside the tab range before it is used to mark and show a
        // tab.
        if (selectedTab >= channelList.size()) {
            selectedTab = 0;
        }
        for (int i = 0; i < channelList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_platform_course_tab);
            // tabHolder is overwritten for every tab here and in the listener; it only ever holds
            // the last tab touched.
            tabHolder = new NewCourseTabHolder(tab.getCustomView());
            tabHolder.tabTitle.setText(channelList.get(i).getChannelName());
            // Only the remembered tab starts highlighted; the listener below moves the highlight
            // as the selection changes.
            tabHolder.tabTitle.setSelected(selectedTab == i);
            tabHolder.tabTitle.setTextColor(getResources().getColor(
                    selectedTab == i ? R.color.org_selected_theme_color : R.color.common_title_color));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored so a rebuilt view reopens on this tab.
                selectedTab = tab.getPosition();
                tabHolder = new NewCourseTabHolder(tab.getCustomView());
                // A tab without a custom view yields a holder whose title is null, and that tab is
                // left unstyled.
                if (tabHolder.tabTitle != null) {
                    tabHolder.tabTitle.setSelected(true);
                    tabHolder.tabTitle.setTextColor(getResources().getColor(R.color.org_selected_theme_color));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new NewCourseTabHolder(tab.getCustomView());
                if (tabHolder.tabTitle != null) {
                    tabHolder.tabTitle.setSelected(false);
                    tabHolder.tabTitle.setTextColor(getResources().getColor(R.color.common_title_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows the remembered page; the tab strip follows the pager through the link made by
        // setupWithViewPager.
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Unsubscribes a request still running when the view goes away; coursesUseCase is null
        // when loadChannels returned early or the view was rebuilt from pages already loaded.
        if (coursesUseCase != null) {
            coursesUseCase.unsubscribe();
            coursesUseCase = null;
        }
        super.onDestroyView();
    }

    /**
     * Finds the title text inside a tab's custom view; tabTitle stays null when that view is null.
     */
    class NewCourseTabHolder {
        TextView tabTitle;

        public NewCourseTabHolder(View view) {
            if (view != null) {
                tabTitle = (TextView) view.findViewById(R.id.tab_title);
            }
        }
    }
}
