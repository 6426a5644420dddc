/*
 * Shows a news feed for the channel named by the "content" argument, in one of two modes chosen by
 * FlavorManager.showStickNewsList(). One mode is a flat paged list (newsAdapter, loadNews); the
 * other is a grouped list with sticky group headers (stickNewsAdapter, loadStickNews). Both
 * loaders share currentPage, totalPages and refreshing. Pull-to-refresh sets refreshing and page 1
 * so the reply replaces the rows; load-more moves currentPage on and appends; a failed later page
 * steps currentPage back. The view is built, and the first page requested, only when rootView is
 * first inflated; onDestroy cancels both use cases.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.ItemNewsListActivity;
import com.chinamobile.qt.standard.view.activity.NewsDetailActivity;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.NewsListResponse;
import com.http.response.StickNewsListResponse;
import com.http.useCase.NewsListUseCase;
import com.http.useCase.StickNewsListUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.utils.FlavorManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemTouchListener;
import unnamed.Logger;
import unnamed.NewsListAdapter;
import unnamed.StickHeaderAdapter;
import unnamed.StickNewsAdapter;

/**
 * 最新资讯
 */

public class CurrentAffairsFragment extends AbsFragment {

    private final String TAG = "CurrentAffairsFragment";

    private EasyRecyclerView recyclerView;
    private NewsListAdapter newsAdapter;//普通下拉列表
    private StickNewsAdapter stickNewsAdapter;//带分组的吸顶下拉列表
    /**
     * Rebuilt for every grouped reply. The old one is removed first so that header drawings do not
     * stack.
     */
    private StickyHeaderDecoration headerDecoration;//吸顶item适配器
    private ItemTouchListener touchListener; // the header tap listener of the last response, removed when the next one comes

    private View rootView;
    private NewsListUseCase newsListUseCase;
    private StickNewsListUseCase stickNewsListUseCase;
    /**
     * The page number starts at 1. totalPages starts at 1 too, so load-more asks for nothing until
     * a reply reports more pages.
     */
    private int currentPage = 1;//当前页码
    private int totalPages = 1;//新闻列表的总页数
    /**
     * True makes the next reply clear the adapter before adding rows. Load-more resets it to false
     * so that pages append.
     */
    private boolean refreshing = false;

    private boolean viewReused;//标记布局是否复用
    private String contentUrl;//新闻数据请求路径的一部分
    private Date lastRefreshTime;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getArguments();
        if (null != args) {
            contentUrl = args.getString("content");
            Logger.debug(TAG, "contentUrl = " + contentUrl);
        }

        // Assigns the inherited handler that both loaders call in onError.
        exceptionHandler = new ExceptionHandler(getActivity());
    }

    // 初始化子视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_current_affairs, null);
            viewReused = false;
            // initView also requests the first page, so a reused view keeps its rows and is not
            // reloaded.
            initView(rootView);
        } else {
            viewReused = true;
        }

        return rootView;
    }

    // 初始化视图
    private void initView(View rootView) {
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.id_easy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Init RecyclerView Adapter
        newsAdapter = new NewsListAdapter(getContext());
        // Both adapters are always created; the branch below attaches only one of them.
        stickNewsAdapter = new StickNewsAdapter(getActivity());

        stickNewsAdapter.setNoMore(R.layout.view_nomore);
        stickNewsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's full data list, cast to the grouped item
                // type.
                StickNewsListResponse.NewsInfo item = (StickNewsListResponse.NewsInfo) stickNewsAdapter.getAllData().get(position);

                Intent intent = new Intent();
                intent.putExtra("news_url", item.getUrl());
                intent.putExtra("news_content_id", item.getContentId());
                intent.setClass(getActivity(), NewsDetailActivity.class);
                startActivity(intent);
            }
        });

        newsAdapter.setNoMore(R.layout.view_nomore_news);
        newsAdapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page only while pages remain. For example, with currentPage 2
                // and totalPages 3 the call requests page 3 and leaves currentPage at 3.
                if (currentPage < totalPages) {
                    refreshing = false;
                    if (FlavorManager.showStickNewsList()) {
                        loadStickNews(++currentPage);
                    } else {
                        loadNews(++currentPage);
                    }
                } else {
                    newsAdapter.addAll(null);
                }
            }
        });

        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsListResponse.ListBean item = (NewsListResponse.ListBean) newsAdapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("news_content_id", item.getContentId());
                intent.putExtra("news_url", item.getUrl());
                intent.setClass(getActivity(), NewsDetailActivity.class);
                startActivity(intent);
            }
        });

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging from page 1 and marks the reply to replace the current rows.
                refreshing = true;
                currentPage = 1;
                if (FlavorManager.showStickNewsList()) {
                    loadStickNews(currentPage);
                } else {
                    loadNews(currentPage);
                }
                lastRefreshTime = new Date(System.currentTimeMillis());
            }
        });

        // The adapter is chosen once per view build by the same flag the loaders use.
        if (FlavorManager.showStickNewsList()) {
            recyclerView.setAdapter(stickNewsAdapter);
        } else {
            recyclerView.setAdapter(newsAdapter);
        }

        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.theme_red));

        if (FlavorManager.showStickNewsList()) {
            loadStickNews(currentPage);
        } else {
            loadNews(currentPage);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void loadStickNews(final int page) {
        // A missing URL logs an error and sends no request.
        if (contentUrl == null) {
            Logger.error(TAG, "Url is empty");
            return;
        }

        stickNewsListUseCase = new StickNewsListUseCase();

        // contentUrl must contain "hecms/" and, after it, "/index"; the text between them is the
        // path sent to the server. For example, ".../hecms/news/top/index.html" gives "news/top".
        // If "/index" is absent, the end index is -1 and substring throws.
        stickNewsListUseCase.setNewsListUri(contentUrl.substring(contentUrl.indexOf("hecms/")
                + "hecms/".length(), contentUrl.indexOf("/index")), page);
        stickNewsListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object response) {
                handleStickNews((StickNewsListResponse) response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // Only the first page re-attaches the adapter and leaves the progress state; later
                // pages just append.
                if (page <= 1) {
                    recyclerView.setAdapter(stickNewsAdapter);
                    recyclerView.showRecycler();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.showError();
                exceptionHandler.handleException(e);
                // Undoes the increment made by load-more, so the next load-more retries the same
                // page. For example, 2 goes to 3, the request fails, and the value goes back to 2.
                if (page > 1) {
                    currentPage--;
                }
            }

            // The reply is a list of groups, each with a name, url, totalPage and items. Their
            // items are flattened in order into one list for the adapter, and a null reply or
            // group list is ignored.
            void handleStickNews(StickNewsListResponse response) {
                super.onNext(response);

                if (null == response || null == response.getList()) {
                    return;
                }

                if (refreshing) {
                    stickNewsAdapter.clear();
                }

                List<StickNewsListResponse.NewsInfo> newsList = new ArrayList<>();
                for (int i = 0; i < response.getList().size(); i++) {
                    newsList.addAll(response.getList().get(i).getList());
                }
                stickNewsAdapter.addAll(newsList);

                //判断是否为空，若为空，则为直出新闻链接
                if (response.getList().size() == 1 && "".equals(response.getList().get(0).getName())) {
                    totalPages = response.getList().get(0).getTotalPage();//记录当前频道新闻总页数
                } else {
                    totalPages = 1;
                    if (headerDecoration != null) {
                        recyclerView.removeItemDecoration(headerDecoration);
                    }

                    // The header adapter gets the groups and the flattened item count, so it can
                    // map rows to their group headers.
                    headerDecoration = new StickyHeaderDecoration(new StickHeaderAdapter(getActivity(), response.getList(), newsList.size()));
                    headerDecoration.setIncludeHeader(false);
                    recyclerView.removeOnItemTouchListener(touchListener);
                    // Taps on a sticky header report the group position. The click opens that
                    // group's list using the group's url and name.
                    touchListener = new ItemTouchListener(recyclerView, headerDecoration);
                    touchListener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ItemNewsListActivity.class);
                            intent.putExtra("news_list_url", response.getList().get(position).getUrl());
                            intent.putExtra("news_list_name", response.getList().get(position).getName());
                            startActivity(intent);
                        }
                    });
                    recyclerView.removeOnItemTouchListener(touchListener);
                    // Removing before adding keeps a single registration of this listener.
                    recyclerView.addOnItemTouchListener(touchListener);
                    recyclerView.addItemDecoration(headerDecoration);
                }
            }
        });
    }

    //新闻列表
    private void loadNews(final int page) {
        if (contentUrl == null) {
            Logger.error(TAG, "Url is empty");
            return;
        }

        // A new use case replaces the field on every call, so onDestroy cancels only the most
        // recent one.
        newsListUseCase = new NewsListUseCase();

        newsListUseCase.setNewsListUri(contentUrl.substring(contentUrl.indexOf("hecms/")
                + "hecms/".length(), contentUrl.indexOf("/index")), page);
        newsListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object response) {
                handleNews((NewsListResponse) response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                if (page <= 1) {
                    recyclerView.showRecycler();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.showError();
                exceptionHandler.handleException(e);
                if (page > 1) {
                    currentPage--;
                }
            }

            // A reply with no total-page text counts as one page. For example, "5" allows
            // load-more up to currentPage 5.
            void handleNews(NewsListResponse response) {
                super.onNext(response);

                if (null != response) {

                    if (null != response.getTotalPage()) {
                        totalPages = Integer.parseInt(response.getTotalPage());
                    } else {
                        totalPages = 1;
                    }

                    if (refreshing) {
                        newsAdapter.clear();
                    }

                    newsAdapter.addAll(response.getList());
                }
            }
        });
    }

    @Override
    public void onDestroy() {

        // Both loaders are cancelled because either may have run, depending on the mode.
        if (null != newsListUseCase) {
            newsListUseCase.unsubscribe();
            newsListUseCase = null;
        }

        if (null != stickNewsListUseCase) {
            stickNewsListUseCase.unsubscribe();
            stickNewsListUseCase = null;
        }

        super.onDestroy();
    }
}
