/*
 * Shows one paged list of organisation data in a pull-to-refresh recycler, choosing what to load
 * from the key_org_type argument: 0 goes to loadActivities, 1 to loadLeaders and 2 to loadParties.
 * Each loader sends orgCode, pageNum and pageSize through its use case, appends the returned page
 * to the shared adapter and records totalPages from the first item. The load-more listener
 * advances pageNum and stops once it passes totalPages, while refresh resets to page 1 and clears
 * the adapter. For type 0, the first load and each refresh fetch a display rule for companyId
 * before requesting activities; load-more reuses the rule already held.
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
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.OrgInfoEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.http.response.RoleActivityDisplay;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetOrgActivitiesUseCase;
import com.http.useCase.GetOrgLeaderUseCase;
import com.http.useCase.GetOrgPartiesUseCase;
import com.http.useCase.RoleDisplayUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import android.support.annotation.Nullable;
import unnamed.OrgInfoIconAdapter;
import com.http.ApiService;

public class OrgFragment extends AbsFragment {
    EasyRecyclerView recyclerView;

    TextView countText;

    OrgInfoIconAdapter adapter;

    /**
     * Index passed in as key_org_type. It decides which loader runs and, for 0 only, makes rows
     * open a web page.
     */
    private int orgType;
    /**
     * Page count taken from the first item of the latest non-empty page. It stays 0 until a page
     * arrives, so a load-more before any data stops at once (pageNum 2 > 0).
     */
    int totalPages;

    /**
     * pageNum is 1-based and is the page the next request asks for. pageSize is fixed at 10 in
     * onCreate.
     */
    private int pageNum, pageSize;

    /**
     * 用于控制显示
     */
    int displayRule;


    private String orgCode;

    private GetOrgPartiesUseCase partiesUseCase;

    private GetOrgActivitiesUseCase activitiesUseCase;

    private GetOrgLeaderUseCase leaderUseCase;
    private RoleDisplayUseCase roleUseCase;

    private String companyId;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partiesUseCase = new GetOrgPartiesUseCase();
        activitiesUseCase = new GetOrgActivitiesUseCase();
        leaderUseCase = new GetOrgLeaderUseCase();
        pageNum = 1;//设置首页
        pageSize = 10;//设置一页显示多少条
        Bundle args = getArguments();
        // Arguments are required here. OrganizationFragment sets key_org_type to the tab index on
        // each OrgFragment it creates.
        orgType = args.getInt("key_org_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.org_fragment_layout, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recycler_view);
        countText = (TextView) view.findViewById(R.id.current_org_count);
        // Stays hidden until a non-empty parties page supplies a count.
        countText.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached userInfo object must be present and have content, or this dereference fails.
        // Its companyId feeds the display-rule request.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).getObject("userInfo");
        companyId = userInfoResponse.getContent().getCompanyId();
        adapter = new OrgInfoIconAdapter(getActivity());
        adapter.setMore(R.layout.item_loader_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the check. With totalPages 3 and pages 1 to 3
                // shown, pageNum becomes 4 and no request is sent.
                pageNum++;
                if (pageNum > totalPages) {
                    // Ends this load-more without a request, and the adapter receives null instead
                    // of a page.
                    adapter.addAll(null);
                    return;
                }
                // Type 0 skips the display-rule fetch on later pages and calls requestActivities
                // with the rule already held.
                if (orgType == 0) {
                    requestActivities();
                } else {
                    loadData(orgType);
                }
            }
        });
        adapter.setError(R.layout.item_load_error);
        if (orgType == 0) {
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent();
                    // The position indexes the adapter's data, which for type 0 holds the
                    // OrgInfoEntity items added by showActivities.
                    String activityId = ((OrgInfoEntity) adapter.getAllData().get(position)).getId();
                    String newsUrl = ApiService.Base_URL + "act";
                    // Both values are escaped, so a quote or backslash inside them cannot end the
                    // single-quoted JS arguments. For example, login x and id a'b give
                    // getToken('x','a\'b').
                    String jsFunction = "getToken" + "('" + escapeJsString(MyApplication.getLoginId())
                            + "','" + escapeJsString(activityId) + "')";
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("web_view_urls", newsUrl);
                    intent.putExtra("template_title", getResources()
                            .getString(R.string.menu_org_activities));
                    intent.putExtra("key_webView_function", jsFunction);
                    intent.putExtra("read_news_id", activityId);
                    intent.putExtra("read_news_type", "activity");
                    intent.putExtra("is_to_request_point", true);
                    getActivity().startActivity(intent);
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page and empties the adapter before reloading, because every
                // loader appends to what is already there.
                pageNum = 1;
                adapter.clear();
                loadData(orgType);
            }
        });
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.divider_color), 1));

        // Read before the first loadData. A null or empty code sends every type to
        // showLoadFailure, which on page 1 shows the error view.
        orgCode = CacheManager.getInstance(getActivity()).getString("orgCode");
        loadData(orgType);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private static String escapeJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    public void loadData(int type) {
        switch (type) {
            case 0:
                // Cases 1 and 2 repeat this orgCode check, and any other type loads nothing.
                if (orgCode != null && !"".equals(orgCode)) {
                    loadActivities();
                } else {
                    showLoadFailure();
                }
                break;
            case 1:
                if (orgCode != null && !"".equals(orgCode)) {
                    loadLeaders();
                } else {
                    showLoadFailure();
                }
                break;
            case 2:
                if (orgCode != null && !"".equals(orgCode)) {
                    loadParties();
                } else {
                    showLoadFailure();
                }
                break;
            default:
                break;
        }
    }

    private void loadDisplayRule() {// 角色显示规则
        roleUseCase = new RoleDisplayUseCase();
        roleUseCase.setCompanyId(companyId);
        // The activities request starts from onCompleted rather than onNext, so it runs after the
        // rule is stored. A null response leaves displayRule at its previous value.
        roleUseCase.execute(new FragmentSubscriber() {
            @Override
            public void onNext(Object o) {
                applyDisplayRule((RoleActivityDisplay) o);
            }

            @Override
            public void onCompleted() {
                requestActivities();
            }

            /**
             * 处理返回的角色结果
             *
             * @param roleDisplay RoleDisplay对象
             */
            public void applyDisplayRule(RoleActivityDisplay roleDisplay) {
                if (roleDisplay != null) {
                    displayRule = roleDisplay.getContent();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed rule fetch empties the list and shows the error view without requesting
                // activities.
                super.onError(e);
                adapter.clear();
                recyclerView.showError();
            }
        });
    }

    public void loadActivities() {
        /**组织活动*/
        loadDisplayRule();
    }

    final void requestActivities() {
        activitiesUseCase.setOrgCode(orgCode);
        activitiesUseCase.setDisplayRule(displayRule);
        activitiesUseCase.setPageNum(pageNum);
        activitiesUseCase.setPageSize(pageSize);
        activitiesUseCase.execute(new FragmentSubscriber() {
            @Override
            public void onNext(Object o) {
                showActivities((List<OrgInfoEntity>) o);
            }

            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }

            public void showActivities(List<OrgInfoEntity> activities) {
                // An empty page leaves totalPages as it was.
                if (activities.size() > 0) {
                    totalPages = activities.get(0).getTotalPage();
                }
                // The mode passed matches this fragment's type number; leaders pass 1 and parties
                // pass 2.
                adapter.setMode(0);
                adapter.addAll(activities);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadFailure();
            }
        });
    }

    /**
     * Shared failure path for all three loaders. On page 1 the error view replaces the list. On a
     * later page the loaded rows stay and pageNum steps back, so a failed page 3 returns pageNum
     * to 2.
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

    public void loadLeaders() {
        leaderUseCase.setOrgCode(orgCode);
        leaderUseCase.setPageNum(pageNum);
        leaderUseCase.setPageSize(pageSize);
        leaderUseCase.execute(new FragmentSubscriber() {
            @Override
            public void onNext(Object o) {
                showLeaders((List<OrgInfoEntity>) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }

            public void showLeaders(List<OrgInfoEntity> leaders) {
                super.onNext(leaders);
                if (leaders.size() > 0) {
                    totalPages = leaders.get(0).getTotalPage();
                }
                adapter.setMode(1);
                adapter.addAll(leaders);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadFailure();
            }
        });
    }

    public void loadParties() {
        partiesUseCase.setOrgCode(orgCode);
        partiesUseCase.setPageNum(pageNum);
        partiesUseCase.setPageSize(pageSize);
        partiesUseCase.execute(new FragmentSubscriber() {
            @Override
            public void onNext(Object o) {
                showParties((List<OrgInfoEntity>) o);
            }

            public void showParties(List<OrgInfoEntity> parties) {
                super.onNext(parties);
                if (parties.size() > 0) {
                    totalPages = parties.get(0).getTotalPage();
                    // The count comes from the first item's content description, formatted through
                    // org_current_info_count. It is shown only when the page has items, and an
                    // empty page leaves any earlier count as it was.
                    countText.setText(String.format(getString(R.string.org_current_info_count), parties.get(0).getContentDescription()));
                    countText.setVisibility(View.VISIBLE);
                }
                adapter.setMode(2);
                adapter.addAll(parties);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadFailure();
            }
        });
    }
}
