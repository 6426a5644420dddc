/*
 * Shows a paged news list for the channel whose address arrives in the "content" argument, using
 * either a flat list adapter or a grouped adapter with sticky headers, chosen by a fixed channel
 * test. onCreateView inflates once, and initViews wires the adapters, load-more, pull-to-refresh
 * and the first page request. loadNews and loadStickNews derive a request path from contentUrl,
 * run a use case and fill the adapter in their subscriber, sharing currentPage, totalPages and
 * isRefreshing with the listeners. onDestroy unsubscribes the use cases created last.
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

public class CurrentAffairsTabFragment extends AbsFragment {
	private final String logTag = "CurrentAffairsFragment";
	private final String channelName = "zhongri";
	/**
	 * Kept across view recreation so that onCreateView hands back the same tree, and initViews,
	 * with its first-page request, runs only once per fragment instance.
	 */
	private View rootView;
	private EasyRecyclerView recyclerView; // 新闻列表
	private String contentUrl;
	/**
	 * Pages count from 1. Load-more advances currentPage before its request is sent (a failed one
	 * takes it back), and every list response overwrites totalPages.
	 */
	private int currentPage = 1;
	private int totalPages = 1;

	private NewsListUseCase newsListUseCase; // 新闻列表获取用例
	private StickNewsListUseCase stickNewsListUseCase;
	private NewsListAdapter newsAdapter;
	private StickNewsAdapter stickAdapter;
	/**
	 * Pull-to-refresh sets this and only load-more clears it. While it is true, each response
	 * clears the adapter first, so the first load after creation appends without clearing.
	 */
	private boolean isRefreshing = false;
	private Date lastRefreshTime; // 上次刷新时间
	private boolean viewReused;
	private StickyHeaderDecoration headerDecoration;
	private ItemTouchListener itemTouchListener; // the header tap listener of the last response, removed when the next one comes

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments contentUrl stays null, and every load then logs an error and returns
		// without sending a request.
		if (bundle != null) {
			contentUrl = bundle.getString("content");
			Logger.debug(logTag, "contentUrl = " + contentUrl);
		}

		// The subscribers' onError methods hand failures to this handler, so it must exist before
		// initViews starts a load.
		exceptionHandler = new ExceptionHandler(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_current_affairs, null);
			viewReused = false;
			initViews(rootView);
		} else {
			viewReused = true;
		}
		return rootView;
	}

	private void initViews(View view) {
		recyclerView = (EasyRecyclerView) view.findViewById(R.id.id_easy_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		newsAdapter = new NewsListAdapter(getContext());
		stickAdapter = new StickNewsAdapter(getActivity());
		stickAdapter.setNoMore(R.layout.view_nomore);
		stickAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				StickNewsListResponse.NewsInfo item = (StickNewsListResponse.NewsInfo) stickAdapter.getAllData().get(position);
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
				// No page beyond totalPages is requested. Past it, addAll(null) is called instead.
				if (currentPage < totalPages) {
					isRefreshing = false;
					// build channels that use the sticky-header news list
					if ("qinghai".equals("zhongri") || "qinghai".equals("shanxi")
							|| "qinghai".equals("app_test")) {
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
				isRefreshing = true;
				// Restarting at page 1 with isRefreshing true makes the response handler call clear()
				// on the adapter before adding the new items.
				currentPage = 1;
				if ("qinghai".equals("zhongri") || "qinghai".equals("shanxi") || "qinghai".equals("app_test")) {
					loadStickNews(currentPage);
				} else {
					loadNews(currentPage);
				}
				lastRefreshTime = new Date(System.currentTimeMillis());
			}
		});

		// The same channel test appears in onLoadMore, in onRefresh and in the initial load below.
		// They must stay in step so that the adapter attached here is the one its loader fills.
		if ("qinghai".equals("zhongri") || "qinghai".equals("shanxi") || "qinghai".equals("app_test")) {
			recyclerView.setAdapter(stickAdapter);
		} else {
			recyclerView.setAdapter(newsAdapter);
		}
		recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.qt_colorAccent));
		if ("qinghai".equals("zhongri") || "qinghai".equals("shanxi") || "qinghai".equals("app_test")) {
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

	/**
	 * Each call builds a new StickNewsListUseCase and stores it in the field, so onDestroy can
	 * reach only the latest request.
	 */
	private void loadStickNews(final int page) {
		if (contentUrl == null) {
			Logger.error(logTag, "Url is empty");
			return;
		}
		stickNewsListUseCase = new StickNewsListUseCase();
		// The request path is the text between "hecms/" and "/index": for example,
		// ".../hecms/news/list/index.html" yields "news/list". contentUrl must hold both markers
		// in that order, or substring throws.
		stickNewsListUseCase.setNewsListUri(contentUrl.substring(contentUrl.indexOf("hecms/") + 6, contentUrl.indexOf("/index")), page);
		stickNewsListUseCase.execute(new DefaultSubscriber() {
			@Override
			public void onNext(Object o) {
				handleResponse((StickNewsListResponse) o);
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				// Only the first page's completion re-attaches stickAdapter and calls showRecycler().
				if (page <= 1) {
					recyclerView.setAdapter(stickAdapter);
					recyclerView.showRecycler();
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				recyclerView.showError();
				exceptionHandler.handleException(e);
				// Only a load-more page is rolled back. If page 3 fails, currentPage returns to 2
				// and the next scroll asks for 3 again. Page 1 requests come from a refresh or the
				// first load, where currentPage is already 1.
				if (page > 1) {
					currentPage--;
				}
			}

			public void handleResponse(final StickNewsListResponse response) {
				super.onNext(response);
				if (isRefreshing) {
					stickAdapter.clear();
				}

				// Groups are flattened in response order into one list for the adapter. The group
				// boundaries survive only in the header adapter built below.
				List<StickNewsListResponse.NewsInfo> list = new ArrayList<StickNewsListResponse.NewsInfo>();
				for (int i = 0; i < response.getList().size(); i++) {
					list.addAll(response.getList().get(i).getList());
				}
				stickAdapter.addAll(list);

				// A single group with an empty name is read as one unsectioned, paged list whose
				// page count comes from that group. Any other shape is treated as a sectioned list
				// on one page, so totalPages of 1 stops load-more.
				if (response.getList().size() == 1 && "".equals(response.getList().get(0).getName())) {
					totalPages = response.getList().get(0).getTotalPage();
				} else {
					totalPages = 1;
					// The previous headerDecoration goes to removeItemDecoration before it is replaced.
					if (headerDecoration != null) {
						recyclerView.removeItemDecoration(headerDecoration);
					}
					headerDecoration = new StickyHeaderDecoration(new StickHeaderAdapter(getActivity(), response.getList(), list.size()));
					headerDecoration.setIncludeHeader(false);
					recyclerView.removeOnItemTouchListener(itemTouchListener);
					itemTouchListener = new ItemTouchListener(recyclerView, headerDecoration);
					itemTouchListener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
						@Override
						public void onItemClick(int position) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), ItemNewsListActivity.class);
							// position selects a group of this response, and that group's url and
							// name open ItemNewsListActivity for that section.
							intent.putExtra("news_list_url", response.getList().get(position).getUrl());
							intent.putExtra("news_list_name", response.getList().get(position).getName());
							startActivity(intent);
						}
					});
					recyclerView.removeOnItemTouchListener(itemTouchListener);
					recyclerView.addOnItemTouchListener(itemTouchListener);
					recyclerView.addItemDecoration(headerDecoration);
				}

			}
		});
	}

	/**
	 * Mirrors loadStickNews for the flat list, with the same path derivation and error rollback,
	 * but totalPages comes straight from the response.
	 */
	private void loadNews(final int page) {
		if (contentUrl == null) {
			Logger.error(logTag, "Url is empty");
			return;
		}

		newsListUseCase = new NewsListUseCase();
		newsListUseCase.setNewsListUri(contentUrl.substring(contentUrl.indexOf("hecms/") + 6, contentUrl.indexOf("/index")), page);
		newsListUseCase.execute(new DefaultSubscriber() {
			@Override
			public void onNext(Object o) {
				handleResponse((NewsListResponse) o);
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				// showRecycler() is called once page 1 completes; later pages append to a list
				// already on screen.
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

			public void handleResponse(NewsListResponse response) {
				super.onNext(response);
				// totalPage arrives as a string: "5" gives 5 and null gives 1. Text that is not a
				// number makes parseInt throw NumberFormatException.
				if (response.getTotalPage() != null) {
					totalPages = Integer.parseInt(response.getTotalPage());
				} else {
					totalPages = 1;
				}

				if (isRefreshing) {
					newsAdapter.clear();
				}
				newsAdapter.addAll(response.getList());
			}
		});
	}

	@Override
	public void onDestroy() {
		// Every load replaces these fields, so only the use case of the latest flat request and
		// the latest sticky request is unsubscribed. Each field is nulled afterwards.
		if (newsListUseCase != null) {
			newsListUseCase.unsubscribe();
			newsListUseCase = null;
		}

		if (stickNewsListUseCase != null) {
			stickNewsListUseCase.unsubscribe();
			stickNewsListUseCase = null;
		}
		super.onDestroy();
	}
}
