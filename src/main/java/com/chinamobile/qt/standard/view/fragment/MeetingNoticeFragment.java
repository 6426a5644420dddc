/*
 * Shows the signed-in user's meeting notices as a paged list with pull-to-refresh, load-more and
 * tap-to-open detail. Every load goes through loadNotices, which reads the openId from the cached
 * user info and asks GetMeetingNoticeUseCase for page pageNum; bindNotices turns the returned rows
 * into MeetingNoticeEntity items and appends them to the adapter. pageNum, pageSize and pageTotal
 * are shared by the refresh, load-more and visibility paths. Refresh and showing the fragment
 * again reset pageNum to 1 and clear the adapter before loading, load-more advances it, and
 * showLoadFailure steps it back after a failed later page. onCreateView must run before
 * onActivityCreated, because the latter uses the view and adapter it creates.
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
import com.chinamobile.qt.entity.MeetingNoticeEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.MeetingDetailActivity;
import com.http.response.MeetingNoticeResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetMeetingNoticeUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.Logger;
import unnamed.MeetingNoticeAdapter;
import android.support.annotation.Nullable;
import unnamed.ToastUtil2;

public class MeetingNoticeFragment extends AbsFragment {

    /**
     * Latest request only; it is kept so it can be unsubscribed before a new one starts and when
     * the fragment is destroyed.
     */
    private GetMeetingNoticeUseCase noticeUseCase;

    EasyRecyclerView recyclerView;
    private MeetingNoticeAdapter adapter;

    /**
     * Page numbers start at 1. pageTotal is set only in bindNotices, so it stays 0 until a
     * non-empty page has arrived.
     */
    private int pageNum;
    private int pageSize;
    private int pageTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_notice, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.rv_meeting_notice);
        adapter = new MeetingNoticeAdapter(getActivity());
        // Paging starts at page 1 with 10 notices per page, and loadNotices passes both values
        // unchanged to the use case.
        pageNum = 1;
        pageSize = 10;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setNoMore(R.layout.view_nomore);
        loadNotices();
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_eaf4f9), 22));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MeetingDetailActivity.class);
                // The tapped entity is handed over through MyApplication rather than as an Intent
                // extra, so the Intent itself carries no data.
                MyApplication.setMeetingNotice((MeetingNoticeEntity)adapter.getItem(position));
                getActivity().startActivity(intent);
            }
        });

        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageTotal 3, the load-more after page 3 raises pageNum to 4, which
                // exceeds pageTotal, so addAll(null) is called and no request is made.
                pageNum++;
                if (pageNum > pageTotal) {
                    adapter.addAll(null);
                } else {
                    loadNotices();
                }
            }
        });

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and clears the old rows first, so the new first
                // page is not appended after them.
                pageNum = 1;
                adapter.clear();
                loadNotices();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadNotices() {
        // The openId comes from the user info cached under "userInfo". Without it no request is
        // sent, and the failure is shown the same way as a failed page.
        UserInfoResponse response = (UserInfoResponse)CacheManager.getInstance(getActivity()).getObject("userInfo");
        if (response == null || response.getContent() == null) {
            Logger.error("requestMeetingNotice", "用户信息为空");
            showLoadFailure();
            return;
        }

        String openId = response.getContent().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            Logger.error("requestMeetingNotice", "openId为空");
            showLoadFailure();
            return;
        }

        // The progress view stays until onCompleted shows the recycler again, or until a failure
        // shows the error view or the recycler.
        recyclerView.showProgress();

        // A request still running stops calling back; the latest is unsubscribed in onDestroy.
        if (noticeUseCase != null) noticeUseCase.unsubscribe();
        noticeUseCase = new GetMeetingNoticeUseCase();
        noticeUseCase.setOpenId(openId);
        noticeUseCase.setPageNum(pageNum);
        noticeUseCase.setPageSize(pageSize);
        noticeUseCase.execute(new FragmentSubscriber() {

            @Override
            public void onNext(Object o) {
                MeetingNoticeResponse response = (MeetingNoticeResponse) o;
                super.onNext(response);
                // An unsuccessful response shows the server's message and the error view directly,
                // without going through showLoadFailure.
                if (response.isSucc()) {
                    bindNotices(response);
                } else {
                    ToastUtil2.show(getActivity(), response.getMsg());
                    recyclerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.error("requestNotice onError", e.toString());
                showLoadFailure();
            }
        });
    }

    /**
     * Only a failure on page 1 replaces the list with the error view; a failure on a later page
     * keeps the rows already shown. Example: a failure on page 3 shows the recycler and leaves
     * pageNum at 2.
     */
    final void showLoadFailure() {
        if (pageNum > 1) {
            recyclerView.showRecycler();
            // The failed page is asked for again on the next load-more.
            pageNum--;
        } else {
            recyclerView.showError();
        }
    }

    private void bindNotices(MeetingNoticeResponse response) {
        // A missing or empty page adds nothing and leaves pageTotal as it was.
        if (response == null || response.getContent() == null
                || response.getContent().getData() == null
                || response.getContent().getData().size() == 0) {
            return;
        }

        // pageTotal is refreshed from every non-empty page, so load-more compares against the
        // latest count.
        pageTotal = response.getContent().getPageTotal();
        List<MeetingNoticeEntity> meetingNotices = new ArrayList<>();
        List<MeetingNoticeResponse.ContentBean.DataBean> notices = response.getContent().getData();
        for (int i = 0; i < notices.size(); i++) {
            MeetingNoticeEntity entity = new MeetingNoticeEntity();
            // Every text field goes through nullToEmpty, so the entities never carry null strings.
            entity.setMeetingName(nullToEmpty(notices.get(i).getNoticeName()));
            entity.setStartTime(nullToEmpty(notices.get(i).getMeetingStartTimeStr()));
            entity.setEndTime(nullToEmpty(notices.get(i).getMeetingEndTimeStr()));
            entity.setLocation(nullToEmpty(notices.get(i).getNoticePlace()));
            entity.setState(nullToEmpty(notices.get(i).getIsNoticeEnd()));
            entity.setDuration(nullToEmpty(notices.get(i).getNoticeDuration()));
            entity.setMeetingStyle(nullToEmpty(notices.get(i).getNoticeType()));
            entity.setNoticeId(nullToEmpty(notices.get(i).getNoticeId()));
            meetingNotices.add(entity);
        }
        adapter.addAll(meetingNotices);
    }

    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }

        return str;
    }

    @Override
    public void onDestroy() {
        // Stops the latest request from calling back into a fragment that is going away.
        if (noticeUseCase != null) {
            noticeUseCase.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again (hidden becomes false) reloads from page 1 in the same way as
        // a pull-to-refresh.
        if (!hidden) {
            pageNum = 1;
            adapter.clear();
            loadNotices();
        }
    }
}
