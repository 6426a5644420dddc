/*
 * Shows a paged list of items for one channel, fetched through GetPartyWorkListUseCase ten at a
 * time. initViews reads the channel id and title from the intent and wires load-more,
 * pull-to-refresh and item clicks; initData starts at page 1 and calls loadData to send the
 * request. Results come back in PartyWorkListSubscriber, which writes dataList and totalPages into
 * this activity and hands the list to the adapter; on failure it calls finishLoading. pageNum is
 * advanced before a request and rolled back when that request fails.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.response.PartyWorkListResponse;
import com.http.useCase.GetPartyWorkListUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import android.support.annotation.NonNull;
import unnamed.PartyWorkAdapter;
import unnamed.ToastUtil;
import com.http.ApiService;
import com.chinamobile.qt.R;

public class PartyWorkListActivity extends AbsActivity{

    private TemplateTitle titleBar;
    /**
     * recyclerView, adapter, dataList and totalPages are package-private because
     * PartyWorkListSubscriber reads and writes them directly.
     */
    EasyRecyclerView recyclerView;

    PartyWorkAdapter adapter;
    List<PartyWorkListResponse.ContentBean.DataBean> dataList;
    private GetPartyWorkListUseCase workListUseCase;

    private String channelId;
    private String templateTitle;
    //当前页数
    private int pageNum;
    //最大页数
    int totalPages;
    //每页显示多少条数据
    private int pageSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_work_list;
    }

    @Override
    protected void initViews() {
        titleBar = (TemplateTitle) findViewById(R.id.party_work_list_title);
        recyclerView = (EasyRecyclerView) findViewById(R.id.party_work_list_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Intent dataIntent = getIntent();
        if(dataIntent != null){
            channelId = dataIntent.getStringExtra("channelId");
            templateTitle = dataIntent.getStringExtra("template_title");
        }

        if (TextUtils.isEmpty(templateTitle)){
            titleBar.setTitleText(getString(R.string.party_work_default_title));
        }else {
            titleBar.setTitleText(templateTitle);
        }

        adapter = new PartyWorkAdapter(this);

        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced first and then compared with the total. With totalPages 3
                // and pageNum 3, pageNum becomes 4, no request is sent, and setData(null) goes to
                // the adapter instead.
                pageNum++;
                if (pageNum > totalPages) {
                    adapter.setData(null);
                } else {
                    loadData();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        //下拉刷新
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with the adapter emptied, so rows already loaded
                // are not shown a second time.
                pageNum = 1;
                adapter.clear();
                loadData();
            }
        });

        adapter.setEmptyView(R.layout.view_nomore);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The clicked item's id and the login token are embedded in a JavaScript call
                // string of the form getToken('<token>','<id>'). WebViewActivity receives this
                // string together with the news-detail base URL, the news id and the read flags.
                String newsId = adapter.getAllData().get(position).getId();
                String jsFunction = "getToken('" + MyApplication.getLoginToken() + "','" + newsId +"')";
                intent.setClass(PartyWorkListActivity.this,WebViewActivity.class);
                intent.putExtra("web_view_urls", ApiService.Base_URL + "newsdetail/");
                intent.putExtra("template_title", PartyWorkListActivity.this.getResources().getString(R.string.news_detail_title));
                intent.putExtra("key_webView_function", jsFunction);
                intent.putExtra("read_news_id",newsId);
                intent.putExtra("read_news_type", "content");
                intent.putExtra("is_to_request_point", true);
                PartyWorkListActivity.this.startActivity(intent);
            }
        });

        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.theme_red));
    }

    @NonNull
    private String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void initData() {
        pageNum = 1;
        pageSize = 10;
        loadData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public void loadData() {
        // Without a channel id no request is made and only a toast appears. The subscriber never
        // runs, so pageNum and the list are left as they were.
        if (TextUtils.isEmpty(channelId)){
            ToastUtil.getInstance().show(getString(R.string.channel_id_empty));
        }else {
            // Each call creates a new use case, and the field keeps the latest one so onDestroy
            // can unsubscribe it.
            workListUseCase = new GetPartyWorkListUseCase();
            workListUseCase.setChannelId(channelId);
            workListUseCase.setPageNum(pageNum);
            workListUseCase.setPageSize(pageSize);
            workListUseCase.execute(new PartyWorkListSubscriber(this));
        }
    }

    /**
     * Called from PartyWorkListSubscriber.onError. When a later page fails, the page number is
     * stepped back and the existing rows stay visible, so the next load-more asks for the same
     * page again. For example, a failed page 3 sets pageNum back to 2 and the next load-more
     * retries page 3. When the first page fails, the error view is shown.
     */
    final void finishLoading() {
        if(pageNum > 1) {
            pageNum--;
            recyclerView.showRecycler();
        } else {
            recyclerView.showError();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the pending request's subscriber before the activity's views go away.
        if(workListUseCase!=null) {
            workListUseCase.unsubscribe();
            workListUseCase = null;
        }
        super.onDestroy();
    }
}
