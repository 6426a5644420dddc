/*
 * Lists organization activities page by page in a pull-to-refresh list and lets the user switch
 * organization role. Every full load runs two requests in sequence. reloadActivities fetches the
 * display rule for the company, and only when that request completes does loadActivities fetch the
 * page for the current orgCode, display rule, pageIndex and pageSize. pageIndex, totalPages and
 * displayRule are shared by the refresh, load-more, role-change and error paths, and each of them
 * adjusts pageIndex before a request. Tapping an item opens WebViewActivity with a script call
 * carrying the login token and the item id. The title bar's text action loads the roles and offers
 * a picker when there is more than one.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.entity.OrgInfoEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.response.OrgRoleListResponse;
import com.http.response.RoleActivityDisplay;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetOrgActivitiesUseCase;
import com.http.useCase.GetOrgRoleListUseCase;
import com.http.useCase.RoleDisplayUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.OrgInfoAdapter;
import unnamed.OrgRoleDialog;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.NonNull;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class OrgActivityListActivity extends AbsActivity {
    EasyRecyclerView recyclerView;
    OrgInfoAdapter adapter;
    /**
     * 1-based number of the last page requested; reset to 1 by refresh and by role changes.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Total page count as reported by the first item of the latest non-empty page; 0 until a page
     * with items arrives.
     */
    int totalPages;
    /**
     * Display rule from RoleDisplayUseCase, sent with every activities request; it keeps its
     * earlier value when the response is null.
     */
    int displayRule;
    private String orgCode;
    private String openId;
    private String companyId;
    private RoleDisplayUseCase displayRequest;
    private GetOrgActivitiesUseCase activitiesRequest;
    private TemplateTitle titleBar;
    private TextView orgInfoView;
    private GetOrgRoleListUseCase roleListRequest;
    ArrayList<OrgRoleListResponse.ContentBean> roleList;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_info_list;
    }

    @Override
    protected void initView() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.org_info_recyclerView);
        orgInfoView = (TextView) findViewById(R.id.tv_org_role);
        // Missing cached names show as empty text instead of the word null.
        orgInfoView.setText("当前角色：" + emptyIfNull(CacheManager.getInstance(this).getString("org_name")) + " "
                + emptyIfNull(CacheManager.getInstance(this).getString("org_role_name")));
        titleBar = (TemplateTitle) findViewById(R.id.org_info_title);
        titleBar.setMoreTextSize(14);
        titleBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoleList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrgInfoAdapter(this);
        adapter.setMore(R.layout.view_load_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPages 3 and pageIndex 3, the next load-more makes pageIndex
                // 4, so nothing is requested and null goes to addAll; from pageIndex 2 it would
                // fetch page 3 instead.
                pageIndex++;
                if (pageIndex > totalPages) {
                    adapter.addAll(null);
                } else {
                    loadActivities();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 with an empty list and reruns the display rule
                // request before the list request.
                pageIndex = 1;
                adapter.clear();
                reloadActivities();
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                String newsId = adapter.getAllData().get(position).getId();
                String jsFunction = "getToken(" + jsStringLiteral(MyApplication.getLoginToken()) + ","
                        + jsStringLiteral(newsId) + ")";
                intent.setClass(OrgActivityListActivity.this, WebViewActivity.class);
                intent.putExtra("web_view_urls", ApiService.Base_URL + "act");
                intent.putExtra("template_title", getResources().getString(R.string.orgActivity));
                intent.putExtra("key_webView_function", jsFunction);
                intent.putExtra("read_news_id", newsId);
                intent.putExtra("read_news_type", "activity");
                intent.putExtra("is_to_request_point", true);
                startActivity(intent);
            }
        });

        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.orange));
    }
    @NonNull
    private String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    private static String jsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }
    @Override
    protected void initData() {
        // Expects a cached userInfo object with content; its companyId drives the display rule
        // request and its openId drives the role list request.
        orgCode = CacheManager.getInstance(this).getString("orgCode");
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(this).getObject("userInfo");
        companyId = userInfoResponse.getContent().getCompanyId();
        openId  = userInfoResponse.getContent().getOpenId();
        pageIndex = 1;
        pageSize = 10;
        reloadActivities();
    }

    private void loadRoleList() {
        if (TextUtils.isEmpty(openId)) {
            Logger.error("getOrgRoleList", "未获取到openId");
        } else {
            roleListRequest = new GetOrgRoleListUseCase();
            roleListRequest.setOpenId(openId);
            roleListRequest.execute(new BaseSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleRoleList((OrgRoleListResponse) o);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The dialog opens only with two or more roles; zero roles, one role or no
                    // list shows the no-other-role toast. roleList keeps the previous call's list
                    // when this response fails the success or content checks.
                    if (roleList != null && roleList.size() != 0 && roleList.size() != 1) {
                        showRoleDialog(roleList);
                    } else {
                        ToastUtil.getInstance().show("无其他角色");
                    }
                }

                public void handleRoleList(OrgRoleListResponse data) {
                    if (null != data && data.isSucc()) {
                        if (null != data.getContent()) {
                            roleList = new ArrayList<>();
                            roleList.addAll(data.getContent());

                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtil.getInstance().show("未获取到角色数据");
                }
            });
        }
    }

    void showRoleDialog(ArrayList<OrgRoleListResponse.ContentBean> roleList) {
        new OrgRoleDialog(this, R.style.CustomDialog, roleList).showDialog();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    public void reloadActivities() {
        loadDisplayRule();
    }

    /**
     * Each call replaces displayRequest. onCompleted chains to loadActivities, while onError
     * clears the list and shows the error view without loading activities.
     */
    private void loadDisplayRule() {
        displayRequest = new RoleDisplayUseCase();
        displayRequest.setCompanyId(companyId);
        displayRequest.execute(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleDisplayRule((RoleActivityDisplay) o);
            }

            @Override
            public void onCompleted() {
                loadActivities();
            }

            public void handleDisplayRule(RoleActivityDisplay data) {
                if (null != data) {
                    displayRule = data.getContent();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                adapter.clear();
                recyclerView.showError();
            }
        });
    }

    final void loadActivities() {
        // A null orgCode becomes an empty string before it is sent.
        if (TextUtils.isEmpty(orgCode)) {
            orgCode = "";
        }
        // A request still running stops calling back; the latest is unsubscribed in onDestroy.
        if (null != activitiesRequest) activitiesRequest.unsubscribe();
        activitiesRequest = new GetOrgActivitiesUseCase();
        activitiesRequest.setOrgCode(orgCode);
        activitiesRequest.setDisplayRule(displayRule);
        activitiesRequest.setPageNum(pageIndex);
        activitiesRequest.setPageSize(pageSize);
        activitiesRequest.execute(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleActivities((List) o);
            }

            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }

            // Items are appended, so page 2 lands after page 1; an empty page still goes to addAll
            // and leaves totalPages unchanged.
            public void handleActivities(List<OrgInfoEntity> data) {
                if (data.size() > 0) {
                    totalPages = data.get(0).getTotalPage();
                }
                adapter.addAll(data);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finishLoading();
            }
        });
    }

    /**
     * Example: a failed page 3 keeps the list already shown and steps pageIndex back to 2; a
     * failed page 1 shows the error view.
     */
    final void finishLoading() {
        if (pageIndex > 1) {
            recyclerView.showRecycler();
            // The failed page is asked for again on the next load-more.
            pageIndex--;
        } else {
            recyclerView.showError();
        }
    }

    /**
     * All three requests are unsubscribed here so none of them calls back after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (null != activitiesRequest) {
            activitiesRequest.unsubscribe();
            activitiesRequest = null;
        }
        if (null != roleListRequest) {
            roleListRequest.unsubscribe();
            roleListRequest = null;
        }
        if (null != displayRequest) {
            displayRequest.unsubscribe();
            displayRequest = null;
        }
        super.onDestroy();
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent ev) {
        Logger.error("onRecvNativeMessage", ev.toString());
        // A role change rereads orgCode and the role label from the cache, then reloads from page
        // 1 the same way a refresh does.
        if("updateSelectrole".equals(ev.eventType)){
            orgCode = CacheManager.getInstance(this).getString("orgCode");
            orgInfoView.setText("当前角色：" + CacheManager.getInstance(this).getString("org_name") + " " + CacheManager.getInstance(this).getString("org_role_name"));
            pageIndex = 1;
            adapter.clear();
            reloadActivities();
        }
    }

}
