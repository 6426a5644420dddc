/*
 * Shows the user's meeting records as a paged list with pull-to-refresh and load-more, and opens
 * one record in MeetingRecordDetailActivity; the add button opens OidActivity. Each load reads the
 * openId from the cached "userInfo", replaces any running request with a new
 * GetMeetingRecordUseCase, and converts the response rows into MeetingRecordEntity objects for the
 * adapter. pageNum, pageSize and pageTotal are shared by the first load, load-more, refresh and
 * onHiddenChanged. A failed later page moves pageNum back so that page is asked for again.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.MeetingRecordEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.tql.oidbluetooth.OidActivity;
import com.chinamobile.qt.standard.view.activity.MeetingRecordDetailActivity;
import com.http.response.MeetingRecordResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetMeetingRecordUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.Logger;
import unnamed.MeetingRecordAdapter;
import android.support.annotation.Nullable;
import unnamed.ToastUtil2;
import com.http.DefaultSubscriber;

/**
 * 描述：会议记录列表Fragment.
 *
 */
public class MeetingNoteFragment extends AbsFragment {

    private MeetingRecordAdapter adapter;
    private FloatingActionButton addButton;

    /**
     * pageNum is 1-based and pageSize is fixed at 10, both set in onCreateView; pageTotal comes
     * from the last response that had data.
     */
    private int pageNum;
    private int pageSize;
    private int pageTotal;

    EasyRecyclerView recyclerView;

    private GetMeetingRecordUseCase meetingRecordUseCase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_note, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        addButton = (FloatingActionButton) view.findViewById(R.id.add_button);
        // The adapter is created here, and onActivityCreated configures it and attaches it to the
        // list.
        adapter = new MeetingRecordAdapter(getActivity());
        pageNum = 1;
        pageSize = 10;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setNoMore(R.layout.no_more_data_view);
        // The first page is requested before the adapter is attached; the result arrives
        // asynchronously.
        loadMeetingNotes();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped entity is handed over through MyApplication.setMeetingRecord, not as
                // an intent extra.
                MyApplication.setMeetingRecord((MeetingRecordEntity) adapter.getItem(position));
                Intent intent = new Intent();
                intent.setClass(getActivity(), MeetingRecordDetailActivity.class);
                getActivity().startActivity(intent);
            }
        });
        adapter.setMore(R.layout.footer_view, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is raised before the check; for example, with pageTotal 2 and pageNum 2
                // it becomes 3, no request is sent and the adapter gets addAll(null).
                pageNum++;
                if (pageNum > pageTotal) {
                    adapter.addAll(null);
                } else {
                    loadMeetingNotes();
                }
            }
        });
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1 and empties the adapter first, so old rows are
                // not kept alongside the new ones.
                pageNum = 1;
                adapter.removeAll();
                loadMeetingNotes();
            }
        });
        // The divider color and size are passed as plain values to DividerDecoration.
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_eaf4f9), 22));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_button:
                Intent intent = new Intent();
                // The add button opens OidActivity.
                intent.setClass(getActivity(), OidActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A missing user info or an empty openId never sends a request; both go straight to
     * showEmptyOrError.
     */
    private void loadMeetingNotes() {

        //请求后台
        UserInfoResponse userInfo = (UserInfoResponse) CacheManager.get(getActivity()).getObject("userInfo");

        if (userInfo != null && userInfo.getContent() != null) {

            String openId = userInfo.getContent().getOpenId();

            if (TextUtils.isEmpty(openId)) {

                Logger.error("requestMeetingNote", "openId为空");
                showEmptyOrError();
            } else {

                // The progress view is shown for every page, not only the first.
                recyclerView.showProgress();

                // A request still running stops calling back; the latest is unsubscribed in onDestroy.
                if (meetingRecordUseCase != null) meetingRecordUseCase.unsubscribe();
                meetingRecordUseCase = new GetMeetingRecordUseCase();

                meetingRecordUseCase.setOpenId(openId);
                meetingRecordUseCase.setPageNum(pageNum);
                meetingRecordUseCase.setPageSize(pageSize);

                meetingRecordUseCase.execute(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((MeetingRecordResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        recyclerView.showRecycler();
                    }

                    public void handleResponse(MeetingRecordResponse meetingRecordResponse) {
                        // A response whose isSucc() is false shows its message as a toast and
                        // switches to the error view instead of adding rows.
                        super.onNext(meetingRecordResponse);
                        if (meetingRecordResponse.isSucc()) {
                            showMeetingRecords(meetingRecordResponse);
                        } else {
                            ToastUtil2.show(getActivity(), meetingRecordResponse.getMsg());
                            recyclerView.showError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network or parsing failure goes through the same page rollback as a
                        // missing openId.
                        Logger.error("requestNote onError", e.toString());
                        showEmptyOrError();
                    }
                });
            }
        } else {

            Logger.error("requestMeetingNote", "用户信息为空");
            showEmptyOrError();

        }
    }

    /**
     * On page 1 the error view replaces the list. On a later page the rows already loaded stay
     * visible.
     */
    final void showEmptyOrError() {
        if (pageNum > 1) {
            recyclerView.showRecycler();
            // The failed page is asked for again on the next load-more.
            pageNum--;
        } else {
            recyclerView.showError();
        }
    }

    /**
     * A page counts only when it has at least one row; pageTotal is updated only in that case. An
     * empty or missing page switches to the empty view. Every string field is copied with null
     * turned into "", so a page of 10 rows appends 10 complete entities in response order.
     */
    private void showMeetingRecords(MeetingRecordResponse response) {
        if (response != null && response.getContent() != null && response.getContent().getData() != null && response.getContent().getData().size() != 0) {
            pageTotal = response.getContent().getPageTotal();
            List<MeetingRecordEntity> meetingRecordList = new ArrayList<>();
            List<MeetingRecordResponse.ContentBean.DataBean> data = response.getContent().getData();
            for (int i = 0; i < data.size(); i++) {
                MeetingRecordEntity entity = new MeetingRecordEntity();
                entity.setHoldMeetingTime(nullToEmpty(data.get(i).getMeetingStartTimeStr()));
                entity.setMeetingNoticeName(nullToEmpty(data.get(i).getMeetingName()));
                entity.setMeetingType(nullToEmpty(data.get(i).getMeetingTypeName()));
                entity.setMeetingContent(nullToEmpty(data.get(i).getMeetingContent()));
                entity.setMeetingDecision(nullToEmpty(data.get(i).getMeetingDecision()));
                entity.setMeetingOrgName(nullToEmpty(data.get(i).getOrgName()));
                entity.setMeetingTopics(nullToEmpty(data.get(i).getMeetingTopics()));
                entity.setNotAttendName(nullToEmpty(data.get(i).getNotAttendName()));
                entity.setActualAttendName(nullToEmpty(data.get(i).getActualAttendName()));
                entity.setShouldAttendNum(nullToEmpty(data.get(i).getShouldAttendNum()));
                entity.setMeetingId(nullToEmpty(data.get(i).getMeetingId()));
                meetingRecordList.add(entity);
            }
            adapter.addAll(meetingRecordList);
        } else {
            recyclerView.showEmpty();
        }
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    @Override
    public void onDestroy() {
        // Only the latest request is held, so unsubscribing it stops the one that could still call
        // back.
        if (meetingRecordUseCase != null) {
            meetingRecordUseCase.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it reloads from page 1 with an empty adapter.
        if (!hidden) {
            pageNum = 1;
            adapter.removeAll();
            loadMeetingNotes();
        }
    }
}
