/*
 * Loads a paged news list from a URL passed in the intent, appends each page to a sticky-header
 * adapter and opens a tapped story in NewsDetailActivity. initViews wires the adapter and list,
 * initData fetches page 1, and onRefresh and onLoadMore re-enter loadNewsList after resetting or
 * advancing currentPage. Each response is a list of groups whose items are flattened into the
 * adapter. A single non-level group is paged by its totalPage. Any other response is shown on one
 * page with sticky group headers, and tapping a header opens this same activity for that group's
 * URL and name.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.response.StickNewsListResponse;
import com.http.useCase.StickNewsListUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import unnamed.BaseRecyclerAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.ItemTouchListener;
import unnamed.Logger;
import unnamed.StickHeaderAdapter;
import unnamed.StickNewsAdapter;
import com.chinamobile.qt.R;

public class ItemNewsListActivity extends AbsActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnLoadMoreListener{
    private TemplateTitle titleBar;
    EasyRecyclerView recyclerView;
    private String newsListUrl;
    private String newsListName;
    /**
     * 1-based page number sent with each request; onLoadMore only advances it while it is below
     * totalPage.
     */
    private int currentPage = 1;
    /**
     * Page count taken from the last response; it is set to 1 for grouped responses, so onLoadMore
     * then makes no further request.
     */
    int totalPage = 1;
    private StickNewsListUseCase newsListUseCase;
    StickNewsAdapter newsAdapter;
    /**
     * Kept so the previous header decoration can be removed before a new one is added.
     */
    StickyHeaderDecoration headerDecoration;
    private ItemTouchListener touchListener; // the header tap listener of the last response, removed when the next one comes

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_details;
    }

    @Override
    protected void initViews() {
        titleBar = (TemplateTitle) $(R.id.templatetitle_video_details);
        recyclerView = (EasyRecyclerView) $(R.id.recycler_menu);

        // Callers set both extras, including the header taps below, which start this activity
        // again for a subgroup.
        newsListUrl = getIntent().getStringExtra("news_list_url");
        newsListName = getIntent().getStringExtra("news_list_name");

        newsAdapter = new StickNewsAdapter(this);
        newsAdapter.setProgressView(R.layout.include_recycler_loading);
        newsAdapter.setErrorView(R.layout.include_recycler_error, this);
        newsAdapter.setNoMoreView(R.layout.include_recycler_no_more);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_divide_8), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshListener(this);
    }

    @Override
    protected void initData() {
        titleBar.setTitleText(newsListName);
        newsListUseCase = new StickNewsListUseCase();
        currentPage = 1;
        recyclerView.showProgress();
        loadNewsList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    private void loadNewsList() {
        if (newsListUrl != null && newsListUrl.length() != 0) {
            // Sends only the path part between "hecms/" (6 characters, hence +6) and "/index";
            // e.g. ".../hecms/abc/index.html" gives "abc". The URL must contain both markers in
            // that order, or the bounds are wrong and substring can throw.
            newsListUseCase.setNewsListUri(newsListUrl.substring(newsListUrl.indexOf("hecms/")+6, newsListUrl.indexOf("/index")),
                    currentPage);
            newsListUseCase.execute(new AbsActivity.ActivitySubscriber() {
                @Override
                public void onNext(Object response) {
                    showNewsList((StickNewsListResponse) response);
                }

                public void showNewsList(final StickNewsListResponse response) {
                    super.onNext(response);
                    if (response != null && response.getList() != null) {
                        // Groups are concatenated in order, so adapter positions run through group
                        // 0's items, then group 1's; e.g. groups of 3 and 2 items give positions 0
                        // to 4.
                        List<StickNewsListResponse.NewsInfo> allData = new ArrayList<>();
                        for (int i = 0; i < response.getList().size(); i++) {
                            allData.addAll(response.getList().get(i).getList());
                        }
                        // addAll appends, which is why onRefresh clears the adapter before
                        // reloading page 1.
                        newsAdapter.addAll(allData);
                        // Only a single non-level group is paged; any other shape is treated as
                        // complete in one response.
                        if (response.getList().size() == 1 && !response.getList().get(0).isLevel()) {
                            totalPage = response.getList().get(0).getTotalPage();
                        } else {
                            totalPage = 1;
                            // The old decoration is dropped first, otherwise a later grouped
                            // response, such as after a refresh, would draw a second set of
                            // headers.
                            if (headerDecoration != null) {
                                recyclerView.removeItemDecoration(headerDecoration);
                            }
                            headerDecoration = new StickyHeaderDecoration(new StickHeaderAdapter(ItemNewsListActivity.this,
                                    response.getList(), allData.size()));
                            headerDecoration.setIncludeHeader(false);
                            recyclerView.removeOnItemTouchListener(touchListener);
                            touchListener = new ItemTouchListener(recyclerView, headerDecoration);
                            touchListener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(ItemNewsListActivity.this, ItemNewsListActivity.class);
                                    intent.putExtra("news_list_url", response.getList().get(position).getUrl());
                                    intent.putExtra("news_list_name", response.getList().get(position).getName());
                                    startActivity(intent);
                                }
                            });
                            recyclerView.removeOnItemTouchListener(touchListener);
                            // Removing before adding keeps this listener registered only once.
                            recyclerView.addOnItemTouchListener(touchListener);
                            recyclerView.addItemDecoration(headerDecoration);
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    // The list replaces the progress view only when the stream completes, not on
                    // each onNext.
                    recyclerView.showRecycler();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    recyclerView.showError();
                    // Undoes the increment from onLoadMore so a retry asks for the same page; e.g.
                    // if page 3 fails, currentPage returns to 2 and the next load-more requests 3
                    // again. Page 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        } else {
            // With no URL there is nothing to request, so the empty view is shown instead of the
            // progress view.
            recyclerView.showEmpty();
            Logger.error("ItemNewsListActivity", "Url is empty");
        }
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3, calls made at page 1 and page 2 fetch pages 2 and 3; at page
        // 3 no request is made.
        if (currentPage < totalPage) {
            currentPage++;
            loadNewsList();
        } else {
            newsAdapter.add(null);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and clears the appended items so the reload does not duplicate them.
        currentPage = 1;
        newsAdapter.clear();
        recyclerView.showProgress();
        loadNewsList();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the flattened item list built in showNewsList, not the groups.
        StickNewsListResponse.NewsInfo newsInfo = newsAdapter.getAllData().get(position);
        Intent intent = new Intent();
        intent.putExtra("news_url", newsInfo.getUrl());
        intent.putExtra("news_content_id", newsInfo.getContentId());
        intent.setClass(this, NewsDetailActivity.class);
        startActivity(intent);
    }
}
