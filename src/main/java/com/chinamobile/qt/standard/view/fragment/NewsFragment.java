/*
 * Shows the site's news channels as tabs over a pager of list pages. onActivityCreated asks for
 * the channel titles only while channels is empty; handleChannels fills fragments and channels
 * together, one page per channel in response order, and onCompleted binds them to the tab strip.
 * Both lists are final and outlive the view, so after a view rebuild setupTabs reuses them without
 * a new request.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.http.DefaultSubscriber;
import com.http.response.GetNewsTitleResponse;
import com.http.useCase.GetNewsTitleUseCase;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.NewsTitlePagerAdapter;

/**
 * 资讯: HomeActivity's second tab (also reached by the "skip to newsFragment" event). The news
 * channels of the site (its access path is cached as "accessPath" at sign-in) become the tabs,
 * and each page is a CurrentAffairsFragment that lists its channel, given the channel's address
 * as "content". The channels are fetched once; a recreated view shows them again.
 */
public class NewsFragment extends AbsFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<GetNewsTitleResponse> channels = new ArrayList<>();
    private GetNewsTitleUseCase titleUseCase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // Set each time the view is created, before the tab strip and pager are looked up.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.status_bar_color), 0);
        tabLayout = (TabLayout) rootView.findViewById(R.id.news_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.news_pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (channels.isEmpty()) {
            loadChannels();
        } else {
            setupTabs();
        }
    }

    private void loadChannels() {
        titleUseCase = new GetNewsTitleUseCase();
        titleUseCase.setAccessPath(CacheManager.getInstance(getActivity()).getString("accessPath"));
        titleUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleChannels((List<GetNewsTitleResponse>) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Skips the tab setup when the answer arrives after the view was destroyed; the
                // lists are already filled, so the next onActivityCreated shows them without a new
                // request.
                if (!channels.isEmpty() && getView() != null) {
                    setupTabs();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            void handleChannels(List<GetNewsTitleResponse> response) {
                super.onNext(response);
                // An empty or missing answer keeps any channels already held; otherwise both lists
                // are cleared and rebuilt together so page i always belongs to channel i.
                if (response == null || response.isEmpty()) {
                    return;
                }
                fragments.clear();
                channels.clear();
                for (GetNewsTitleResponse channel : response) {
                    Bundle args = new Bundle();
                    // Each page receives only its channel's address under "content"; the title
                    // stays in channels for the tab.
                    args.putString("content", channel.getUrl());
                    CurrentAffairsFragment fragment = new CurrentAffairsFragment();
                    fragment.setArguments(args);
                    fragments.add(fragment);
                    channels.add(channel);
                }
            }
        });
    }

    private void setupTabs() {
        // Up to three channels share the width; more scroll.
        if (channels.size() <= 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // A new adapter is made for every view but is handed the same page and channel lists; the
        // child fragment manager keeps the pages nested in this fragment.
        viewPager.setAdapter(new NewsTitlePagerAdapter(getChildFragmentManager(), fragments, channels));
        tabLayout.setupWithViewPager(viewPager);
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
        // The request is cancelled in onDestroy rather than onDestroyView, so it may finish while
        // no view exists, which is why onCompleted checks getView().
        if (titleUseCase != null) {
            titleUseCase.unsubscribe();
            titleUseCase = null;
        }
        super.onDestroy();
    }
}
