/*
 * Pages through the online tests of the signed-in user, ten rows a request, into an
 * EasyRecyclerView. onActivityCreated reads openId and companyId from the cached user, builds the
 * adapter with its load-more and click handlers, and starts page 1; loadData sends the current
 * pageNum and appends the answer. pageNum and totalPages are shared by load-more, refresh and
 * error handling: load-more advances pageNum, refresh resets it to 1, and a failed page steps it
 * back. The single use case made in onCreateView is reconfigured and reused for every page.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.OnLineTestEntity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetOnlineTestUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.OnLineTestAdapter;
import unnamed.ToastUtil;

/**
 * 在线考试列表: one tab of OnlineTestActivity. The "key_online_test_type" argument picks the list:
 * 0 the tests still to take (a tap opens the test page once it has started), 1 the tests taken,
 * with their scores.
 */
public class OnlineTestListFragment extends AbsFragment {

    EasyRecyclerView recyclerView;

    /**
     * pageNum is the page last asked for; totalPages comes from the first row of each answer and
     * is 1 until one arrives.
     */
    int pageNum, totalPages;
    private int pageSize = 10;
    private GetOnlineTestUseCase useCase;
    OnLineTestAdapter adapter;
    private String companyId, openId;
    private int testType;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_test_list, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.online_test_recycler);

        pageNum = 1;
        totalPages = 1;

        // Made with the view and reconfigured by loadData before each request; onDestroy
        // unsubscribes it.
        useCase = new GetOnlineTestUseCase();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRecvNativeMessage(TXNativeEvent event) {
        super.onRecvNativeMessage(event);
        // A test was handed in: the list of tests taken is loaded again.
        if ("NavigatorToCompleted".equals(event.eventType)) {
            if (testType == 1) {
                refreshData();
            }
        }
    }

    /** Loads the list again from the first page (the activity calls it when its tab is tapped). */
    public void refreshData() {
        // adapter is null until onActivityCreated has run, so a call before that loads nothing.
        if (adapter != null) {
            pageNum = 1;
            // Clearing before the request keeps the new page 1 from being appended after the old
            // rows.
            adapter.clear();
            recyclerView.showProgress();
            loadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a cached user, openId and companyId stay null and are sent that way.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).get("userInfo");
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            openId = userInfoResponse.getContent().getOpenId();
            companyId = userInfoResponse.getContent().getCompanyId();
        }

        // A missing key reads as 0, the list of tests still to take.
        testType = getArguments().getInt("key_online_test_type");

        adapter = new OnLineTestAdapter(getActivity(), testType);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPages 3, reaching the end after page 3 makes pageNum 4, so no
                // request is sent and the adapter is handed null instead of rows.
                pageNum++;
                if (pageNum > totalPages) {
                    adapter.addAll(null);
                } else {
                    loadData();
                }
            }
        });

        // Only the tests to take open a page on tap; the list of tests taken gets no click
        // handler.
        if (testType == 0) {
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    List<OnLineTestEntity> list = adapter.getAllData();
                    // Rows without a detail address do nothing when tapped.
                    if (!list.isEmpty() && !TextUtils.isEmpty(list.get(position).getDetailUrls())) {
                        // getLongTime is compared with the current time in milliseconds; before
                        // that moment only a toast is shown and no page opens.
                        if (System.currentTimeMillis() < list.get(position).getLongTime()) {
                            ToastUtil.getInstance().show(getString(R.string.online_test_not_started));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebViewActivity.class);
                            // The page address is the row's detail address with the user's openId
                            // appended.
                            intent.putExtra("web_view_urls", list.get(position).getDetailUrls() + openId);
                            intent.putExtra("template_title", getResources().getString(R.string.web_title_online_test));
                            getActivity().startActivity(intent);
                        }
                    }
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.divider), 1));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // First load: the progress view shows until onCompleted picks the list or the empty view
        // by how many rows the adapter holds.
        recyclerView.showProgress();
        loadData();
    }

    private void loadData() {
        useCase.setCompanyId(companyId);
        useCase.setOpenId(openId);
        useCase.setType(testType);
        useCase.setPageNum(pageNum);
        useCase.setPageSize(pageSize);
        useCase.execute(new FragmentSubscriber<List<OnLineTestEntity>>() {
            @Override
            public void onNext(List<OnLineTestEntity> list) {
                // An empty page leaves totalPages as it was and passes null to the adapter.
                if (list.size() > 0) {
                    totalPages = list.get(0).getAllPages();
                    adapter.addAll(list);
                } else {
                    adapter.addAll(null);
                }
            }

            @Override
            public void onCompleted() {
                // Judged on all rows held, so an empty later page still shows the rows of earlier
                // pages.
                if (adapter.getAllData().size() > 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
                // Stepping pageNum back makes the next load-more ask for the failed page again
                // while the rows already shown stay; a failed first page shows the error view
                // instead.
                if (pageNum > 1) {
                    pageNum--;
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showError();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // useCase is made in onCreateView, so it is null only if the view was never created.
        if (useCase != null) {
            useCase.unsubscribe();
        }
        super.onDestroy();
    }
}
