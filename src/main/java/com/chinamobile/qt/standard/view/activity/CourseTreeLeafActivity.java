/*
 * Shows the entries under one course-tree node in a pull-to-refresh list and opens a tapped entry
 * in WebViewActivity. initView sets up the list and reads the company id from cached user info.
 * initData takes the node id and name from the intent, sets the title and calls loadCourseTree.
 * The same load also runs on pull-to-refresh and on a "refresh course tree list" event. Each load
 * cancels the previous request, clears the adapter and fills it from the response; on completion
 * it shows the list or the empty view and installs the click handler. That handler builds a
 * JavaScript call whose arguments are all escaped through jsString.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.widget.MarqueeText;
import com.http.DefaultSubscriber;
import com.http.response.CourseTreeReadStatusResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CourseTreeReadStatusUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import unnamed.CacheManager;
import unnamed.CourseTreeAdapter;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class CourseTreeLeafActivity extends AbsActivity {

    /**
     * 课件树叶子节点的滚动列表
     */
    private EasyRecyclerView recyclerView;

    /**
     * 课件树列表适配器
     */
    private CourseTreeAdapter adapter;

    /**
     * 课件树的id
     */
    private String leafId;

    /**
     * 课件树的名称
     */
    private String leafName;

    /**
     * Read only once, in initView; it stays null when the cached user info is missing, and
     * jsString then sends the text "null" to the web page.
     */
    private String companyId;


    /**
     * 标题
     */
    private MarqueeText titleView;

    /**
     * The request currently in flight; loadCourseTree replaces it and onDestroy unsubscribes it.
     */
    private CourseTreeReadStatusUseCase useCase;

    @Override
    protected int getLayoutId() {
        return R.layout.homework_container_activity;
    }

    @Override
    protected void initView() {

        titleView = (MarqueeText) findViewById(R.id.page_title);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.dividerColor), 2));
        adapter = new CourseTreeAdapter(this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads the same leafId that initData took from the intent.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.showProgress();
                loadCourseTree(leafId);
            }
        });

        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.text_color_red));

        // Because companyId is cached here, later changes to the cached user info are not seen
        // until the activity is created again.
        UserInfoResponse userInfo = (UserInfoResponse) CacheManager.getInstance(this).getObject("userInfo");
        if (userInfo != null && userInfo.getContent() != null) {
            companyId = userInfo.getContent().getCompanyId();

        } else {
            Logger.error("d", "用户信息为空");
        }
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // No null check: a missing extra passes null to the use case and shows an empty title.
        leafId = intent.getStringExtra("leafId");
        leafName = intent.getStringExtra("leafName");
        titleView.setText(leafName);
        loadCourseTree(leafId);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Every call drops the request still pending and creates a new use case, the one onDestroy
     * unsubscribes.
     */
    private void loadCourseTree(String id) {
        if (useCase != null) {
            useCase.unsubscribe();
        }

        // openId is read again on each load, and the click listener below captures this value.
        UserInfoResponse userInfo = (UserInfoResponse) CacheManager.getInstance(this).getObject("userInfo");
        String openId = userInfo != null && userInfo.getContent() != null ? userInfo.getContent().getOpenId() : null;
        // Old rows are cleared before the request starts so results never mix; if the request
        // fails, the list stays empty.
        adapter.removeAll();
        useCase = new CourseTreeReadStatusUseCase();
        useCase.setId(id);
        useCase.setOpenId(openId);
        useCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object response) {

                handleResponse((CourseTreeReadStatusResponse) response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // Rows were added in handleResponse, so an empty or null data list ends up on the
                // empty view.
                if (adapter.getAllData().size() > 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
                //设置item点击事件
                adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String token = MyApplication.getLoginToken();
                        String contentId = adapter.getAllData().get(position).getContentId();
                        String orgCode = CacheManager.getInstance(CourseTreeLeafActivity.this).getString("orgCode");
                        // For example, token abc and contentId 7 give getContent('abc','7',...).
                        // Escaping stops a quote inside a value from ending its string literal
                        // early.
                        String getContent = "getContent('" + jsString(token) + "','" + jsString(contentId) + "','" + jsString(openId) + "','" + jsString(companyId) + "','" + jsString(orgCode) + "')";

                        Intent intent = new Intent();
                        intent.setClass(CourseTreeLeafActivity.this, WebViewActivity.class);
                        // The page URL is always the API base plus "content/"; the entry itself is
                        // chosen by the script call passed beside it.
                        intent.putExtra("web_view_urls", ApiService.Base_URL + "content/");
                        intent.putExtra("template_title", getResources().getString(R.string.course_tree_title));
                        intent.putExtra("key_webView_function", getContent);
                        intent.putExtra("contentId", contentId);
                        intent.putExtra("course_origin", "tree");
                        startActivity(intent);
                    }


                });

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            public void handleResponse(CourseTreeReadStatusResponse response) {

                // The base subscriber's onNext runs before the rows are inspected.
                super.onNext(response);
                List<CourseTreeReadStatusResponse.ContentBean.DataBean> dataLists = response.getContent().getData();
                // An empty or null list adds nothing and leaves the adapter empty.
                if (dataLists == null || dataLists.size() <= 0) {
                    return;
                }
                adapter.addAll(response.getContent().getData());


            }

        });
    }

    /**
     * 将参数转义为JavaScript单引号字符串字面量的内容
     */
    private static String jsString(String value) {
        // String.valueOf turns null into the four letters "null", so every argument produces some
        // text.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Backslash and both quote characters get a backslash prefix, so it's becomes it\'s.
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == (char) 0x2028 || c == (char) 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before super.onDestroy, so no callback reaches the views once
        // they are torn down.
        if (useCase != null) {
            useCase.unsubscribe();
            useCase = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onRecvNativeMessage(TXNativeEvent event) {

        Logger.error("refresh course tree list", event.toString());
        // Only this exact event type triggers a reload; every event is logged.
        if ("refresh course tree list".equals(event.eventType)) {

            //刷新页面数据
            loadCourseTree(leafId);

        }
    }
}
