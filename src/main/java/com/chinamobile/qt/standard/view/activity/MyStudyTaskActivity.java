/*
 * Shows the signed-in user's study tasks as a paged list. initViews sets up the adapter and the
 * paging state. initData reads the open id and org code from CacheManager, wires item click,
 * load-more and pull-to-refresh, then calls loadTasks for the first page. loadTasks sends a
 * StudyTaskUseCase for the current pageNum, and its subscriber passes each response to
 * showResponse, which appends items and updates totalPages. pageNum, totalPages and the adapter
 * are shared by the listeners, the callbacks and onResume, and a failed later page steps pageNum
 * back so the next request repeats that page.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.qt.entity.StudyTaskEntity;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.StudyTaskResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.StudyTaskUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.StudyTaskAdapter;
import unnamed.StudyTaskConverter;
import unnamed.ToastUtil2;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.chinamobile.qt.R;

/**
 * 我的学习任务列表页面
 */

public class MyStudyTaskActivity extends AbsActivity {

    EasyRecyclerView recyclerView;
    private String openId;

    private StudyTaskAdapter adapter;
    private String orgCode;

    /**
     * 1-based number of the page last requested. Load-more raises it, while refresh and onResume
     * reset it to 1.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Starts at 1, so a load-more before any response finds pageNum 2 > 1 and sends nothing. Each
     * successful response replaces it with the server's page total.
     */
    private int totalPages;

    private StudyTaskUseCase useCase;
    /**
     * Stays true until a task is tapped. While it is true, onResume sends no request of its own.
     */
    private boolean isFirstEntry = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_study_task;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.rv_my_study_task);
        adapter = new StudyTaskAdapter(this);
        pageNum = 1;
        pageSize = 10;
        totalPages = 1;
    }

    @Override
    protected void initData() {

        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(this).getObject("userInfo");
        // Null when no user info or content is cached, and loadTasks then returns without sending
        // anything.
        openId = userInfoResponse != null && userInfoResponse.getContent() != null ? userInfoResponse.getContent().getOpenId() : null;
        orgCode = CacheManager.getInstance(this).getString("orgCode");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Set before leaving, so onResume reloads the list from page 1 when the user comes
                // back from the detail page.
                isFirstEntry = false;
                StudyTaskEntity item = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("studyTaskId", item.getStudyTaskId());
                intent.setClass(MyStudyTaskActivity.this, MyStudyTaskDetailActivity.class);
                startActivity(intent);
            }
        });
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageNum is raised before the check. With totalPages 3 and page 3 shown it
                // becomes 4, no request is sent and pageNum stays at 4.
                pageNum++;
                if (pageNum > totalPages) {
                    adapter.addAll(null);
                } else {
                    loadTasks();
                }
            }

        });

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 and clearing first makes the new first page replace the list
                // rather than append to it.
                pageNum = 1;
                adapter.clear();
                loadTasks();
            }

        });
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.main_bg), 22));
        recyclerView.setAdapter(adapter);
        loadTasks();
    }

    private void loadTasks() {
        // Without an open id no request is built and the list view is left as it is.
        if (TextUtils.isEmpty(openId)) {
            Logger.error("error empty", "openId\u672a\u83b7\u53d6\u5230");
            return;
        }
        // A missing org code does not stop the request; it is sent with an empty org code.
        if (TextUtils.isEmpty(orgCode)) {
            orgCode = "";
            Logger.error("error empty", "orgCode\u672a\u83b7\u53d6\u5230");
        }
        // Each load builds a new use case; the field keeps only the latest one for onDestroy to
        // unsubscribe.
        useCase = new StudyTaskUseCase();
        useCase.setOpenId(openId);
        useCase.setOrgCode(orgCode);
        useCase.setPageNum(pageNum);
        useCase.setPageSize(pageSize);
        useCase.execute(new ActivitySubscriber() {

            @Override
            public void onNext(Object o) {
                // The cast assumes every emitted object is a StudyTaskResponse.
                onResponse((StudyTaskResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }


            public void onResponse(StudyTaskResponse response) {
                super.onNext(response);
               showResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
                // finishRefresh decides between the list and the error view and rolls back pageNum
                // for a later page.
                finishRefresh();
            }
        });
    }

    /**
     * Called only from onError. It picks a different list call for a failed later page than for a
     * failed first page, and a failed later page is asked for again by the next load-more.
     */
    final void finishRefresh() {
        if (pageNum > 1) {
            pageNum--;
            recyclerView.showRecycler();
        } else {
            recyclerView.showError();
        }
    }

    private void showResponse(StudyTaskResponse response) {
        // An empty result changes nothing: pageNum keeps the value load-more gave it and
        // totalPages is not updated.
        if (response == null || response.getContent() == null || response.getContent().getData() == null || response.getContent().getData().size() == 0) {
            Logger.error("response empty", "response is empty or content is empty");
            return;
        }
        if (response.isSucc()) {
            // The page total from this response bounds the next load-more check.
            totalPages = response.getContent().getPageTotal();
            adapter.addAll(new StudyTaskConverter().convertTasks(response));
        } else {
            // A refused later page steps pageNum back, for example from 3 to 2, so the next
            // load-more asks for page 3 again; page 1 stays 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtil2.show(this, response.getMsg());
            recyclerView.showError();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a task's details, the list is cleared and reloaded from page 1.
        if (!isFirstEntry) {
            adapter.clear();
            pageNum = 1;
            loadTasks();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the latest request so its callbacks do not touch views after the activity is
        // destroyed.
        if (useCase != null) {
            useCase.unsubscribe();
        }
        super.onDestroy();
    }
}
