/*
 * Presents one channel's news as a pull-to-refresh, load-more list, built from either a flat
 * NewsListAdapter or a StickNewsAdapter whose groups get sticky section headers, picked by a
 * constant channel test. The view is inflated and wired once, and initViews then requests page 1.
 * Both loaders turn contentUrl into a request path and execute a use case. Their subscriber
 * updates totalPages and appends to the adapter, and it rolls currentPage back when a later page
 * fails. Listeners and subscribers coordinate only through the currentPage, totalPages and
 * isRefreshing fields.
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

public class CurrentNewAffairsFragment extends AbsFragment {

   private final String logTag = "CurrentAffairsFragment";
   private final String channelName = "zhongri";
   /**
    * Cached after the first inflate. A later onCreateView returns it and sets viewReused instead
    * of rebuilding the adapters and reloading.
    */
   private View rootView;

   private EasyRecyclerView recyclerView; // 新闻列表

   /**
    * Full channel address from the "content" argument. It stays null when there are no arguments,
    * and both loaders then only log and return.
    */
   private String contentUrl;
   /**
    * currentPage starts at 1 and is incremented before each next-page request (a failed one takes
    * it back). totalPages is replaced by whatever the latest response reports.
    */
   private int currentPage = 1;
   private int totalPages = 1;

   private NewsListUseCase newsListUseCase; // 新闻列表获取用例

   private StickNewsListUseCase stickNewsListUseCase;
   private NewsListAdapter newsAdapter;
   private StickNewsAdapter stickAdapter;
   /**
    * Set to true by pull-to-refresh and back to false only by load-more, so the first load after
    * creation does not call clear().
    */
   private boolean isRefreshing = false;
   private Date lastRefreshTime; // 上次刷新时间
   private boolean viewReused;
   /**
    * The sticky header decoration currently added to recyclerView, kept so that the next grouped
    * response can remove it before adding its own.
    */
   private StickyHeaderDecoration headerDecoration;
   private ItemTouchListener itemTouchListener; // the header tap listener of the last response, removed when the next one comes

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle bundle = getArguments();
      if (bundle != null) {
         contentUrl = bundle.getString("content");
         Logger.debug(logTag, "contentUrl = " + contentUrl);
      }
      // Created here, before onCreateView triggers the first load, because each subscriber's
      // onError passes failures to it.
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
      // The sticky adapter shows view_nomore as its end footer but registers no load-more
      // listener, so only newsAdapter's setMore callback requests further pages.
      stickAdapter.setNoMore(R.layout.view_nomore);
      stickAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(int position) {
            // position is used directly as an index into the list returned by getAllData().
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
            // Requests stop once currentPage reaches totalPages. After that, addAll(null) is called on
            // the adapter.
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
            // Taps on the flat list read the bean through getItem and open NewsDetailActivity with
            // the same extras as the sticky list.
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
            // Paging starts over at 1, and because isRefreshing is true the handler calls clear()
            // before appending the fresh page.
            currentPage = 1;
            if ("qinghai".equals("zhongri") || "qinghai".equals("shanxi") || "qinghai".equals("app_test")) {
               loadStickNews(currentPage);
            } else {
               loadNews(currentPage);
            }
            lastRefreshTime = new Date(System.currentTimeMillis());
         }
      });

      // The adapter choice here, in onRefresh, in onLoadMore and in the initial load below all use
      // one channel test. Changing one without the others would fill an adapter that is not
      // attached.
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
    * Loads one page of grouped news. A fresh use case replaces the field on each call, and the
    * subscriber both fills stickAdapter and rebuilds the header decoration and its tap listener.
    */
   private void loadStickNews(final int page) {
      if (contentUrl == null) {
         Logger.error(logTag, "Url is empty");
         return;
      }
      stickNewsListUseCase = new StickNewsListUseCase();
      // Path extraction starts just past "hecms/" (6 characters) and ends before "/index", so
      // ".../hecms/a/b/index.html" gives "a/b". Without "/index" the end index is -1 and substring
      // throws.
      stickNewsListUseCase.setNewsListUri(contentUrl.substring(contentUrl.indexOf("hecms/") + 6, contentUrl.indexOf("/index")), page);
      stickNewsListUseCase.execute(new DefaultSubscriber() {
         @Override
         public void onNext(Object o) {
            handleResponse((StickNewsListResponse) o);
         }

         @Override
         public void onCompleted() {
            super.onCompleted();
            // stickAdapter is re-attached and showRecycler() called only when page 1 completes.
            if (page <= 1) {
               recyclerView.setAdapter(stickAdapter);
               recyclerView.showRecycler();
            }
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            // Any failed page switches the view to its error state and hands the error to
            // exceptionHandler. Only pages past 1 decrement currentPage, undoing the ++ in
            // onLoadMore: a failed page 4 leaves currentPage at 3.
            recyclerView.showError();
            exceptionHandler.handleException(e);
            if (page > 1) {
               currentPage--;
            }
         }

         public void handleResponse(final StickNewsListResponse response) {
            super.onNext(response);
            // When isRefreshing is set, the old items are removed before the new ones are
            // appended, so a refresh replaces the list rather than extending it.
            if (isRefreshing) {
               stickAdapter.clear();
            }

            // Every group's items are concatenated in order. list.size() is later passed to
            // StickHeaderAdapter along with the groups.
            List<StickNewsListResponse.NewsInfo> list = new ArrayList<StickNewsListResponse.NewsInfo>();
            for (int i = 0; i < response.getList().size(); i++) {
               list.addAll(response.getList().get(i).getList());
            }
            stickAdapter.addAll(list);

            // For example, one group whose name is the empty string and whose totalPage is 4 sets
            // totalPages to 4 and adds no headers. Two groups set totalPages to 1, so onLoadMore
            // falls into its else branch, and the headers are rebuilt for this response.
            if (response.getList().size() == 1 && "".equals(response.getList().get(0).getName())) {
               totalPages = response.getList().get(0).getTotalPage();
            } else {
               totalPages = 1;
               // The old headerDecoration is passed to removeItemDecoration before a new one takes its place. The new
               // one is given to addItemDecoration at the end.
               if (headerDecoration != null) {
                  recyclerView.removeItemDecoration(headerDecoration);
               }
               headerDecoration = new StickyHeaderDecoration(new StickHeaderAdapter(getActivity(), response.getList(), list.size()));
               headerDecoration.setIncludeHeader(false);
               recyclerView.removeOnItemTouchListener(itemTouchListener);
               // The touch listener is given recyclerView and this response's decoration. Its
               // click callback captures response, so tapped positions index this response's
               // groups.
               itemTouchListener = new ItemTouchListener(recyclerView, headerDecoration);
               itemTouchListener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
                  @Override
                  public void onItemClick(int position) {
                     Intent intent = new Intent();
                     intent.setClass(getActivity(), ItemNewsListActivity.class);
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
    * Loads one page of the flat list into newsAdapter. Unlike the sticky loader, it never touches
    * decorations and takes totalPages from the response itself.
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
            // Only page 1 calls showRecycler(); pages appended by load-more join a list already
            // shown.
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

         public void handleResponse(NewsListResponse response) {
            super.onNext(response);
            // totalPage is a string here: "3" sets totalPages to 3, so load-more requests pages 2
            // and 3. Null counts as one page, and non-numeric text makes parseInt throw.
            if (response.getTotalPage() != null) {
               totalPages = Integer.parseInt(response.getTotalPage());
            } else {
               totalPages = 1;
            }

            // Same refresh rule as the sticky loader: clear only after pull-to-refresh, then
            // append this page's list.
            if (isRefreshing) {
               newsAdapter.clear();
            }
            newsAdapter.addAll(response.getList());
         }
      });
   }

   @Override
   public void onDestroy() {
      // Releases the subscriptions of the last flat and sticky use cases. Since each load
      // overwrote its field, these are the only ones reachable here, and both are nulled before
      // super.onDestroy().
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
