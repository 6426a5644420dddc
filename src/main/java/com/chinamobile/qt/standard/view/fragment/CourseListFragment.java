/*
 * Shows the course list for one channel of a company. onCreate reads childId and companyId from
 * the arguments and openId from the cached user info. onCreateView sets up the recycler, and
 * onActivityCreated starts the first load and wires pull-to-refresh to the same loader.
 * loadStudyList cancels any running request, empties the adapter and contentIds together, and
 * refills both from the response, so each row position maps to a content id. Tapping a row opens a
 * web view that runs a JavaScript call built from escaped values and arms awaitingRefresh, so one
 * later "refresh course list" event reloads the list.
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
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.http.DefaultSubscriber;
import com.http.response.GetStudyListResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetStudyListUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.Logger;
import android.support.annotation.Nullable;
import unnamed.StudyListAdapter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程列表界面
 */

public class CourseListFragment extends AbsFragment {
    private static final String TAG = "CourseListFragment";

    private EasyRecyclerView recyclerView;
    private GetStudyListUseCase studyListUseCase;
    private StudyListAdapter adapter;
    /**
     * Runs parallel to the adapter rows: index i holds the content id of row i. The two stay in
     * step because loadStudyList clears both and handleStudyList appends to both in the same
     * order.
     */
    private List<String> contentIds;

    private String childId;
    private String companyId;
    private String openId;

    private View rootView;
    /**
     * Set when a course is opened and cleared after the reload that the event triggers. Refresh
     * events that arrive while it is false are ignored.
     */
    private boolean awaitingRefresh = false;//标记刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, childId and companyId stay null and are passed to the use case as
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            childId = bundle.getString("childId");
            companyId = bundle.getString("companyId");
        }

        //获取openId
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(getActivity()).getAsObject("userInfo");
        // If the cache holds no user info, openId stays null. escapeJsString later turns it into
        // the text "null".
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            openId = userInfoResponse.getContent().getOpenId();
        } else {
            Logger.error(TAG, "用户信息为空");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list is made for every view creation. The loadStudyList call in onActivityCreated
        // then refills it.
        contentIds = new ArrayList<>();

        // The inflated layout is kept and reused across view recreations. initView still runs
        // every time, so the recycler gets a fresh adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_course_list, null);
        }

        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load runs here because the adapter and recycler exist only after onCreateView.
        loadStudyList();

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.showProgress();
                loadStudyList();
            }
        });
    }

    private void initView(View view) {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.study_list_recycler);

        //Init RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_eaf4f9), 2));
        adapter = new StudyListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.theme_red));
    }

    @Override
    public void onDestroy() {
        // Cancels the in-flight request so its callbacks stop reaching the list after the fragment
        // is gone.
        if (null != studyListUseCase) {
            studyListUseCase.unsubscribe();
            studyListUseCase = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadStudyList() {
        // Drops the previous request so a late reply from it cannot append rows to the list that
        // is cleared next.
        if (studyListUseCase != null) {
            studyListUseCase.unsubscribe();
        }
        adapter.clear();
        contentIds.clear();
        studyListUseCase = new GetStudyListUseCase();
        studyListUseCase.setCompanyIdAndChannelID(companyId, childId, openId);
        studyListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object res) {
                handleStudyList((GetStudyListResponse) res);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();

                // 点击进入课程
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String loginToken = MyApplication.getLoginToken();
                        String contentId = contentIds.get(position);
                        String orgCode = CacheManager.get(getActivity()).getAsString("orgCode");

                        String urlParam = "getContent('" + escapeJsString(loginToken) + "','"
                                + escapeJsString(contentId) + "','"
                                + escapeJsString(openId) + "','"
                                + escapeJsString(companyId) + "','"
                                + escapeJsString(orgCode) + "')";

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WebViewActivity.class);
                        // The base address comes from the system property "qt.server" when it is
                        // set, and "content/" is appended to it.
                        intent.putExtra("web_view_urls", System.getProperty("qt.server", "http://203.0.113.1:80/") + "content/");
                        intent.putExtra("template_title", getResources().getString(R.string.course_detail_title));
                        intent.putExtra("key_webView_function", urlParam);
                        intent.putExtra("contentId", contentId);

                        // Armed before leaving, so the refresh event that arrives later reloads
                        // the list once.
                        awaitingRefresh = true;
                        getActivity().startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            // Called from onNext with the cast response, not by the framework. A null or empty
            // data list adds nothing, which leaves the list empty after the clear.
            public void handleStudyList(GetStudyListResponse response) {
                super.onNext(response);

                List<GetStudyListResponse.ContentBean.DataBean> courseList = response.getContent().getData();
                if (courseList != null && courseList.size() > 0) {
                    adapter.addAll(response.getContent().getData());
                    for (int i = 0; i < courseList.size(); i++) {
                        contentIds.add(courseList.get(i).getContentId());
                    }
                }
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload touches the views from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onRecvNativeMessage(TXNativeEvent txNativeEvent) {
        Logger.error("refresh course list", txNativeEvent.toString());
        if ("refresh course list".equals(txNativeEvent.eventType) && awaitingRefresh) {
            loadStudyList();
            awaitingRefresh = false;
        }
    }
}
