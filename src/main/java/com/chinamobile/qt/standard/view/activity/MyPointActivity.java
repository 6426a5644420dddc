/*
 * Lists the user's point history page by page in a pull-to-refresh recycler and shows the total
 * points. A single GetHistoryPointUseCase is created in initViews and reused: loadPoints sets
 * openId, pageIndex and pageSize on it and executes it. Each response appends its page to
 * pointAdapter and updates totalPages and the total. onRefresh restarts from page 1, and
 * onLoadMore advances pageIndex until it reaches totalPages.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.HistoryPointListResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetHistoryPointUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.utils.FlavorManager;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.PointHistoryAdapter;
import com.chinamobile.qt.R;

/**
 * 我的积分
 */

public class MyPointActivity extends AbsActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnLoadMoreListener {

    EasyRecyclerView recyclerView;
    PointHistoryAdapter pointAdapter;
    TextView totalPointView;

    private TextView ruleView;
    private GetHistoryPointUseCase pointUseCase;
    private String openId;
    /**
     * pageIndex is 1-based and names the page the next loadPoints call requests; every request
     * asks for 10 records.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Taken from the latest response; it is 0 until one arrives, so onLoadMore takes its else
     * branch before that.
     */
    int totalPages;
    String totalPoint;   //总积分

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.point_recycler);
        findViewById(R.id.title_back).setOnClickListener(this);  //返回
        totalPointView = (TextView) findViewById(R.id.text_user_point);  //总分数显示
        ruleView = (TextView) findViewById(R.id.text_point_rule);
        ruleView.setOnClickListener(this);


        pointUseCase = new GetHistoryPointUseCase();

        pointAdapter = new PointHistoryAdapter(this);

        // The adapter shows view_more and calls onLoadMore while more pages can be loaded;
        // view_nomore is its end-of-list layout.
        pointAdapter.setLoadMoreLayout(R.layout.view_more, this);
        pointAdapter.setNoMoreLayout(R.layout.view_nomore);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshListener(this);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.main_bg), 1));
        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.main_green));  //下拉刷新颜色


        recyclerView.setAdapter(pointAdapter);

    }

    @Override
    protected void initData() {
        // Assumes a UserInfoResponse is cached under "userInfo"; the first page is requested as
        // soon as openId is known.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        openId = userInfoResponse.getContent().getOpenId();

        loadPoints();
    }

    private void loadPoints() {
        pointUseCase.setOpenId(openId);
        pointUseCase.setPageNum(pageIndex);
        pointUseCase.setPageSize(pageSize);
        pointUseCase.execute(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((HistoryPointListResponse) o);
            }

            @Override
            public void onCompleted() {

                // The empty view depends on everything loaded so far, so once page 1 had rows, a
                // later empty page keeps the recycler visible.
                if (pointAdapter.getAllData().size() > 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.showError();
                exceptionHandler.handleException(e);
            }

            public void handleResponse(HistoryPointListResponse response) {
                super.onNext(response);
                HistoryPointListResponse.ContentBean content = response.getContent();
                if (content != null) {
                    pointAdapter.addAll(content.getPointHistoryList().getData());
                    // totalPages and the total are refreshed from every page; a null or empty
                    // total keeps the text shown before.
                    totalPages = content.getPointHistoryList().getPageTotal();

                    totalPoint = content.getTotalPoint();

                    if (totalPoint != null && !totalPoint.isEmpty()) {
                        totalPointView.setText(totalPoint);
                    }
                }

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.text_point_rule:
                // FlavorManager.hasScore() decides which of the two rules screens opens.
                if (FlavorManager.hasScore()) {
                    intent.setClass(this, NewPointRulesActivity.class);
                } else {
                    intent.setClass(this, PointRuleActivity.class);
                }

                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 and clears the adapter before loading, so the refreshed list
        // replaces the old rows instead of extending them.
        pageIndex = 1;
        pointAdapter.clear();
        recyclerView.showProgress();
        loadPoints();
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPages 3, load-more requests pages 2 and 3; the next call, at
        // pageIndex 3, requests nothing and appends a null entry to the adapter instead.
        if (pageIndex < totalPages) {
            pageIndex += 1;
            loadPoints();
        } else {
            pointAdapter.add(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending page request from updating the adapter after the activity
        // is destroyed.
        if (pointUseCase != null) {
            pointUseCase.unsubscribe();
            pointUseCase = null;
        }
        super.onDestroy();
    }
}
