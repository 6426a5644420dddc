/*
 * Lists online quizzes or online surveys for the current user as a paged, pull-to-refresh list.
 * The list kind comes from the "key_online_test_type" argument: 0 means surveys and 1 means
 * quizzes. Views are bound in onCreateView, and the user ids are read from the cached "userInfo"
 * in onActivityCreated. After that the adapter is built and the first page is requested, so reload
 * and the event handler only work once that step has run. Every request goes through loadData,
 * which sends pageNum and reads back totalPages; refresh, reload, the "completed" event and
 * load-more all just reset or advance pageNum before calling it.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.http.useCase.GetQueSurUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import android.support.annotation.Nullable;
import unnamed.OnLineTestAdapter2;
import unnamed.ToastUtil;

/**
 * 在线答题 在线调查
 */
public class QueSurFragment extends AbsFragment {

    EasyRecyclerView recyclerView;

    /**
     * pageNum is the 1-based page to request next, and totalPages is the page count reported with
     * the last non-empty result. Both start at 1 in onCreateView.
     */
    int pageNum, totalPages;
    private GetQueSurUseCase useCase;
    OnLineTestAdapter2 adapter;
    private String companyId, openId;
    private int testType;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_que_sur, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.que_sur_recycler);

        pageNum = 1;
        totalPages = 1;

        useCase = new GetQueSurUseCase();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRecvNativeMessage(TXNativeEvent event) {
        super.onRecvNativeMessage(event);
        // Only the quiz list (testType 1) restarts from page 1 on this event; the survey list
        // ignores it.
        if ("NavigatorToCompleted".equals(event.eventType)) {//已完成
            if (testType == 1) {
                pageNum = 1;
                adapter.clear();
                recyclerView.showProgress();
                loadData();
            }
        }

    }

    public void reload() {
        // The adapter exists only after onActivityCreated, so a call made earlier does nothing.
        if (adapter != null) {
            pageNum = 1;
            adapter.clear();
            recyclerView.showProgress();
            loadData();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).get("userInfo");
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            openId = userInfoResponse.getContent().getOpenId();
            companyId = userInfoResponse.getContent().getCompanyId();
        }

        // testType must be read before the adapter is built, because the adapter's flag is
        // testType == 0.
        testType = getArguments().getInt("key_online_test_type");
        super.onActivityCreated(savedInstanceState);

        adapter = new OnLineTestAdapter2(getActivity(), testType == 0);
        adapter.setEmptyView(R.layout.view_nomore);
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the bound check. With totalPages 3 and pageNum 3,
                // this makes 4 > 3, so null goes to the adapter instead of a fourth request.
                pageNum++;
                if (pageNum > totalPages) {
                    adapter.setData(null);
                } else {
                    loadData();
                }
            }
        });

        // Only surveys react to taps; quiz items get no click listener.
        if (testType == 0) {
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    List<OnLineTestEntity> list = adapter.getAllData();
                    // Items without a detail URL are ignored.
                    if (!list.isEmpty() && !TextUtils.isEmpty(list.get(position).getDetailUrls())) {
                        // getLongTime is compared with the current epoch milliseconds; an item
                        // whose time is still ahead only shows the "not started" toast.
                        if (System.currentTimeMillis() < list.get(position).getLongTime()) {
                            ToastUtil.getInstance().show(getString(R.string.questionnaire_not_started));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebViewActivity.class);
                            // The user's openId is appended directly to the item's detail URL to
                            // form the page the web view loads.
                            intent.putExtra("web_view_urls", list.get(position).getDetailUrls() + openId);
                            intent.putExtra("template_title", getResources().getString(R.string.questionnaire_title));
                            getActivity().startActivity(intent);
                        }
                    }
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(R.color.divider_line, 1));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                adapter.clear();
                recyclerView.showProgress();
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {

        // The progress view shows on every call, including load-more pages.
        recyclerView.showProgress();
        useCase.setCompanyId(companyId);
        useCase.setOpenId(openId);
        useCase.setPageNum(pageNum);
        // Ten items per page; totalPages from the server is counted against this size.
        useCase.setPageSize(10);
        useCase.setType(testType);
        useCase.execute(new FragmentSubscriber<List<OnLineTestEntity>>() {
            public void showResult(List<OnLineTestEntity> list) {
                if (list.size() > 0) {
                    // The page count is taken from the first item of the page; an empty page
                    // leaves totalPages unchanged.
                    totalPages = list.get(0).getAllPages();
                    adapter.setData(list);
                } else {
                    adapter.setData(null);
                }
            }

            @Override
            public void onCompleted() {
                // The adapter's total data, not just this page, decides between the list and the
                // empty view.
                if (adapter.getAllData().size() > 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A failed later page undoes the load-more increment, so the next load-more asks
                // for the same page again. For example, if page 3 fails, pageNum goes back to 2
                // and the loaded rows stay visible. A failed first page shows the error view.
                if (pageNum > 1) {
                    pageNum--;
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showError();
                }


            }

            @Override
            public void onNext(List<OnLineTestEntity> list) {
                showResult(list);
            }
        });
    }
}
