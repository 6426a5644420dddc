/*
 * Shows the courses of one study task, whose id comes from the launching intent. initData reads
 * that id, starts the first load and then wires item clicks and pull-to-refresh. loadDetails sends
 * a StudyTaskDetailUseCase, and its subscriber passes the response to showResponse. showResponse
 * either appends converted items to the adapter or shows the server message and the error view.
 * Tapping a course opens the course list screen with the course id, task id and a study-task flag.
 * After any such tap, every later onResume clears the list and loads it again.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.fragment.DetailCourseListActivity;
import com.http.response.StudyTaskDetailResponse;
import com.http.useCase.StudyTaskDetailUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.Logger;
import unnamed.StudyTaskConverter;
import unnamed.StudyTaskDetailAdapter;
import unnamed.ToastUtil2;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.chinamobile.qt.R;

/**
 * 学习任务详情页面
 */

public class MyStudyTaskDetailActivity extends AbsActivity {

    EasyRecyclerView recyclerView;
    private StudyTaskDetailAdapter adapter;

    private StudyTaskDetailUseCase useCase;

    private String studyTaskId;
    /**
     * Stays true until a course is tapped. While it is true, onResume does not reload.
     */
    private boolean isFirstEntry = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_task_detail;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.rv_study_task_detail);
        adapter = new StudyTaskDetailAdapter(this);

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // studyTaskId stays null when there is no intent or no such extra, and loadDetails
            // then shows the empty view.
            studyTaskId = getIntent().getStringExtra("studyTaskId");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setNoMore(R.layout.view_nomore);
        // The first load starts before the click listener and adapter are attached. Its results
        // are added to the same adapter object that is attached below.
        loadDetails();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isFirstEntry = false;
                Intent intent = new Intent();
                intent.setClass(MyStudyTaskDetailActivity.this, DetailCourseListActivity.class);
                // The course id is read from the adapter's data at the tapped position, so it
                // matches the row as currently listed.
                intent.putExtra("course_id", adapter.getAllData().get(position).getCourseId());
                intent.putExtra("studyTaskId", studyTaskId);
                intent.putExtra("is_from_study_task", true);//是否从学习任务跳转而来
                startActivity(intent);
            }
        });

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing first keeps the refreshed items from being appended after the old ones.
                adapter.clear();
                loadDetails();
            }

        });
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.divider), 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadDetails() {
        // With no task id no request is sent and the list shows its empty state, not progress.
        if (TextUtils.isEmpty(studyTaskId)) {
            Logger.error("studyTaskId error", "studyTaskId\u4e3a\u7a7a");
            recyclerView.showEmpty();
            return;
        }
        recyclerView.showProgress();
        // A new use case is built per load, and the field holds the latest one so onDestroy can
        // unsubscribe it.
        useCase = new StudyTaskDetailUseCase();
        useCase.setStudyTaskId(studyTaskId);
        useCase.execute(new ActivitySubscriber() {

            @Override
            public void onNext(Object o) {
                // The cast assumes every emitted object is a StudyTaskDetailResponse.
                onResponse((StudyTaskDetailResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }


            public void onResponse(StudyTaskDetailResponse response) {
                super.onNext(response);
                showResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
                // Any failure replaces the list with the error view after the shared handler has
                // processed the exception.
                recyclerView.showError();
            }
        });
    }

    private void showResponse(StudyTaskDetailResponse response) {
        // An empty or missing content list adds nothing; the view is then set only by the
        // onCompleted or onError callbacks.
        if (response == null || response.getContent() == null || response.getContent().size() == 0) {
            Logger.error("response empty", "response is empty or content is empty");
            return;
        }
        if (response.isSucc()) {
            adapter.addAll(new StudyTaskConverter().convertDetails(response));
        } else {
            // When the server refuses the request, its message is shown as a toast and the error
            // view replaces the list.
            ToastUtil2.show(this, response.getMsg());
            recyclerView.showError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After coming back from a course, the task's courses are cleared and fetched again, so
        // changes made there are shown.
        if (!isFirstEntry) {
            adapter.clear();
            loadDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the latest request stops its callbacks from updating a destroyed screen.
        if (useCase != null) {
            useCase.unsubscribe();
        }
        super.onDestroy();
    }
}
