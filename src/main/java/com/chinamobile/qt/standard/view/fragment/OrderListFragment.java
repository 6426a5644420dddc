/*
 * Shows one paged ranking list, either study time or platform points, for one of three scopes,
 * chosen by the two titles passed in its arguments. onCreate reads the titles, the company id from
 * the cached user info and the org code from the cache, then resets paging. onActivityCreated
 * wires the list, refresh and load-more, then starts the first load. loadData dispatches to one of
 * six loaders, each building a use case for the current pageNum. Each reply goes through an
 * on…Result check and a show… mapper that turns the rows into OrderListEntity items with global
 * ranks and appends them to the adapter. The failure paths go through onLoadError, and
 * cancelRequests unsubscribes every use case created so far.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.OrderListEntity;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.http.response.CompanyOrgPointResponse;
import com.http.response.CourseStudyOrderResponse;
import com.http.response.PersonPointResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetCompanyOrgPlatformPointListUseCase;
import com.http.useCase.GetCompanyOrgStudyTimeListUseCase;
import com.http.useCase.GetCompanyPersonPlatformPointListUseCase;
import com.http.useCase.GetCompanyPersonStudyTimeListUseCase;
import com.http.useCase.GetOrgPersonPlatformPointListUseCase;
import com.http.useCase.GetOrgPersonStudyTimeListUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.Logger;
import android.support.annotation.Nullable;
import unnamed.RankAdapter;
import unnamed.ToastUtil2;

public class OrderListFragment extends AbsFragment {
    /**
     * Selects the kind of data: the myServices title loads study time and the myOrder title loads
     * points. childTitle selects the scope: company-org, company-person or org-person.
     */
    private String parentTitle;
    private String childTitle;

    private View rootView;
    EasyRecyclerView recyclerView;
    RankAdapter adapter;

    /**
     * Stays null when the cached user info or its content is missing. The company-scoped loaders
     * then call onLoadError instead of sending a request.
     */
    private String companyId;
    private String orgCode;
    /**
     * pageNum is the 1-based page being requested, pageSize is fixed at 10, and totalPages comes
     * from the last reply that had rows. Starting totalPages at 1 means load-more asks for nothing
     * more until a reply says otherwise.
     */
    private int pageNum,pageSize,totalPages;

    /**
     * Kept as fields only so that cancelRequests can unsubscribe them. Each load replaces the
     * field with a new instance, so only the latest request of each kind can be cancelled.
     */
    private GetCompanyOrgStudyTimeListUseCase companyOrgStudyTimeUseCase;
    private GetCompanyPersonStudyTimeListUseCase companyPersonStudyTimeUseCase;
    private GetOrgPersonStudyTimeListUseCase orgPersonStudyTimeUseCase;

    private GetCompanyOrgPlatformPointListUseCase companyOrgPointUseCase;
    private GetCompanyPersonPlatformPointListUseCase companyPersonPointUseCase;
    private GetOrgPersonPlatformPointListUseCase orgPersonPointUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if(mBundle != null){
            parentTitle = mBundle.getString("order_title_1_name");
            childTitle = mBundle.getString("order_title_2_name");
        }

        // The cached object is cast directly to UserInfoResponse. A null result or a null content
        // only logs an error here.
        UserInfoResponse resp = (UserInfoResponse) CacheManager.getInstance(getActivity()).getAsObject("userInfo");
        if (resp != null && resp.getContent() != null) {
            companyId = resp.getContent().getCompanyId();
        } else {
            Logger.error("userInfo", "用户信息为空");
        }
        orgCode = CacheManager.getInstance(getActivity()).getAsString("orgCode");
        pageNum = 1;
        pageSize = 10;
        totalPages = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused if onCreateView runs again. initViews still runs
        // each time and creates a fresh adapter, which is filled again from page 1.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_list, null);
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.order_recycler);
        adapter = new RankAdapter(getActivity());
        // The adapter created above starts empty, so paging restarts at page 1 to keep ranks
        // consistent with the rows shown.
        pageNum = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setNoMoreView(R.layout.view_nomore);
        // The first load starts before the adapter is attached; any rows it adds go into the same
        // adapter object that is attached two lines below.
        loadData();
        recyclerView.addItemDecoration(new DividerDecoration(R.color.divider_line, 1));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops a pending load, restarts at page 1 and empties the list, so
                // ranks count from 1 again.
                cancelRequests();
                pageNum = 1;
                adapter.clear();
                loadData();
            }
        });
        adapter.setMoreView(R.layout.view_more, new BaseRecyclerAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before checking the limit. For example, with totalPages
                // 3, after page 3 the counter becomes 4, which is greater than 3, so addAll(null)
                // is called and no request is sent. A failed later page is undone by onLoadError.
                pageNum++;
                if(pageNum > totalPages) {
                    adapter.addAll(null);
                } else {
                    loadData();
                }
            }
        });
    }

    /**设置加载的数据*/
    private void loadData() {
        // Without both titles nothing is requested, and no error view is shown either.
        if(TextUtils.isEmpty(parentTitle)
                || TextUtils.isEmpty(childTitle)){
            Logger.error("order_title","传入标题为空");
            return;
        }
        //check current item and load different data.
        if(parentTitle.equals(getString(R.string.myServices))) {
            if(childTitle.equals(getString(R.string.order_company_org))){
                loadCompanyOrgStudyTime();
            } else if(childTitle.equals(getString(R.string.order_company_person))){
                loadCompanyPersonStudyTime();
            } else if(childTitle.equals(getString(R.string.order_org_person))){
                loadOrgPersonStudyTime();
            }
        } else if(parentTitle.equals(getString(R.string.myOrder))){
            if(childTitle.equals(getString(R.string.order_company_org))){
                loadCompanyOrgPoints();
            } else if(childTitle.equals(getString(R.string.order_company_person))){
                loadCompanyPersonPoints();
            } else if(childTitle.equals(getString(R.string.order_org_person))){
                loadOrgPersonPoints();
            }
        }
    }

    /** 公司机构间学时统计排名 */
    private void loadCompanyOrgStudyTime() {
        // Company-scoped loads need a company id; without one the error path runs immediately and
        // no request is sent.
        if (TextUtils.isEmpty(companyId)) {
            Logger.error("companyId", "公司信息为空");
            onLoadError();
        } else {
            companyOrgStudyTimeUseCase = new GetCompanyOrgStudyTimeListUseCase();
            companyOrgStudyTimeUseCase.setCompanyId(companyId);
            companyOrgStudyTimeUseCase.setPageNum(pageNum);
            companyOrgStudyTimeUseCase.setPageSize(pageSize);
            companyOrgStudyTimeUseCase.execute(new BaseSubscriber<CourseStudyOrderResponse>() {
                @Override
                public void onNext(CourseStudyOrderResponse resp) {
                    super.onNext(resp);
                    // Type 1 labels rows with org names. setTimeMode(1) marks the values as study
                    // time and runs after the rows are added.
                    onStudyOrderResult(resp, 1);
                    adapter.setTimeMode(1);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The list view is shown again once the stream completes, whether or not rows
                    // were added.
                    recyclerView.showRecycler();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadError();
                }
            });
        }
    }

    /** 公司机构人员间学时统计排名 */
    private void loadCompanyPersonStudyTime() {
        if (TextUtils.isEmpty(companyId)) {
            Logger.error("companyId", "公司信息为空");
            onLoadError();
        } else {
            companyPersonStudyTimeUseCase = new GetCompanyPersonStudyTimeListUseCase();
            companyPersonStudyTimeUseCase.setCompanyId(companyId);
            companyPersonStudyTimeUseCase.setPageNum(pageNum);
            companyPersonStudyTimeUseCase.setPageSize(pageSize);
            companyPersonStudyTimeUseCase.execute(new BaseSubscriber<CourseStudyOrderResponse>() {
                @Override
                public void onNext(CourseStudyOrderResponse resp) {
                    super.onNext(resp);
                    // Type 2 labels rows with user names and shows avatars.
                    onStudyOrderResult(resp, 2);
                    adapter.setTimeMode(1);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    recyclerView.showRecycler();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadError();
                }
            });
        }
    }

    /** 机构公司人员间学时统计排名 */
    private void loadOrgPersonStudyTime() {
        // Org-scoped loads pass orgCode as read from the cache, without an empty check.
        orgPersonStudyTimeUseCase = new GetOrgPersonStudyTimeListUseCase();
        orgPersonStudyTimeUseCase.setOrgCode(orgCode);
        orgPersonStudyTimeUseCase.setPageNum(pageNum);
        orgPersonStudyTimeUseCase.setPageSize(pageSize);
        orgPersonStudyTimeUseCase.execute(new BaseSubscriber<CourseStudyOrderResponse>() {
            @Override
            public void onNext(CourseStudyOrderResponse resp) {
                super.onNext(resp);
                onStudyOrderResult(resp, 2);
                adapter.setTimeMode(1);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoadError();
            }
        });
    }

    final void onStudyOrderResult(CourseStudyOrderResponse resp, int type) {
        // An unsuccessful reply shows the server message and the error view. It does not call
        // onLoadError, so pageNum keeps the page that failed.
        if (resp.isSucc()) {
            showStudyOrders(resp, type);
        } else {
            ToastUtil2.show(getActivity(), resp.getMsg());
            recyclerView.showError();
        }
    }

    /**
     * param type : 1 mean that showing company_organization,2 mean that showing employee.
     * **/
    private void showStudyOrders(CourseStudyOrderResponse resp, int type) {
        // A reply with no rows adds nothing and leaves totalPages from the previous page.
        if (resp == null
                || resp.getContent() == null
                || resp.getContent().getData() == null
                || resp.getContent().getData().size() == 0) {
            return;
        }
        totalPages = resp.getContent().getPageTotal();
        List<OrderListEntity> list = new ArrayList<>();
        for (int i = 0; i < resp.getContent().getData().size(); i++) {
            OrderListEntity entity = new OrderListEntity();
            // Rank continues across pages. For example, on page 3 with pageSize 10, the first row
            // gets rank 0 + 1 + 2 * 10 = 21.
            entity.setRank(i + 1 + (pageNum - 1) * pageSize);
            // For study-time lists the time field holds the total duration.
            entity.setTime(nullToEmpty(resp.getContent().getData().get(i).getTotalDuration()));
            if(type == 1) {
                entity.setUserName(nullToEmpty(resp.getContent().getData().get(i).getOrgName()));
            } else {
                entity.setUserName(nullToEmpty(resp.getContent().getData().get(i).getUserName()));
            }
            entity.setUserIcon(nullToEmpty(resp.getContent().getData().get(i).getAvatar()));
            list.add(entity);
        }
        // The icon mode follows the type: 1 for org rows and 2 for person rows.
        adapter.setIconMode(type);
        adapter.addAll(list);
    }

    /** 公司机构间平台积分统计排名 */
    private void loadCompanyOrgPoints() {
        if (TextUtils.isEmpty(companyId)) {
            Logger.error("companyId", "公司信息为空");
            onLoadError();
        } else {
            companyOrgPointUseCase = new GetCompanyOrgPlatformPointListUseCase();
            companyOrgPointUseCase.setCompanyId(companyId);
            companyOrgPointUseCase.setPageNum(pageNum);
            companyOrgPointUseCase.setPageSize(pageSize);
            companyOrgPointUseCase.execute(new BaseSubscriber<CompanyOrgPointResponse>() {
                @Override
                public void onNext(CompanyOrgPointResponse resp) {
                    super.onNext(resp);
                    onCompanyOrgPointResult(resp);
                    adapter.setTimeMode(2);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    recyclerView.showRecycler();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadError();
                }
            });
        }
    }

    /** 公司人员间平台积分统计排名 */
    private void loadCompanyPersonPoints() {
        if (TextUtils.isEmpty(companyId)) {
            Logger.error("companyId", "公司信息为空");
            onLoadError();
        } else {
            companyPersonPointUseCase = new GetCompanyPersonPlatformPointListUseCase();
            companyPersonPointUseCase.setCompanyId(companyId);
            companyPersonPointUseCase.setPageNum(pageNum);
            companyPersonPointUseCase.setPageSize(pageSize);
            companyPersonPointUseCase.execute(new BaseSubscriber<PersonPointResponse>() {
                @Override
                public void onNext(PersonPointResponse resp) {
                    super.onNext(resp);
                    onPersonPointResult(resp);
                    adapter.setTimeMode(2);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    recyclerView.showRecycler();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadError();
                }
            });
        }
    }

    /** 机构人员间平台积分统计排名 */
    private void loadOrgPersonPoints() {
        orgPersonPointUseCase = new GetOrgPersonPlatformPointListUseCase();
        orgPersonPointUseCase.setOrgCode(orgCode);
        orgPersonPointUseCase.setPageNum(pageNum);
        orgPersonPointUseCase.setPageSize(pageSize);
        orgPersonPointUseCase.execute(new BaseSubscriber<PersonPointResponse>() {
            @Override
            public void onNext(PersonPointResponse resp) {
                super.onNext(resp);
                onPersonPointResult(resp);
                adapter.setTimeMode(2);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoadError();
            }
        });
    }

    /**
     * Same success check as onStudyOrderResult, for the company-org points reply.
     */
    private void onCompanyOrgPointResult(CompanyOrgPointResponse resp) {
        if (resp.isSucc()) {
            showCompanyOrgPoints(resp);
        } else {
            ToastUtil2.show(getActivity(), resp.getMsg());
            recyclerView.showError();
        }
    }

    private void onPersonPointResult(PersonPointResponse resp) {
        if (resp.isSucc()) {
            showPersonPoints(resp);
        } else {
            ToastUtil2.show(getActivity(), resp.getMsg());
            recyclerView.showError();
        }
    }

    private void showCompanyOrgPoints(CompanyOrgPointResponse resp) {
        if (resp == null
                || resp.getContent() == null
                || resp.getContent().getData() == null
                || resp.getContent().getData().size() == 0) {
            return;
        }
        totalPages = resp.getContent().getPageTotal();
        List<OrderListEntity> list = new ArrayList<>();
        for (int i = 0; i < resp.getContent().getData().size(); i++) {
            OrderListEntity entity = new OrderListEntity();
            entity.setRank(i + 1 + (pageNum - 1) * pageSize);
            // For points lists the time field holds the total points. Org rows get no icon, and
            // icon mode 1 is used.
            entity.setTime(nullToEmpty(resp.getContent().getData().get(i).getTotalPoint()));
            entity.setUserName(nullToEmpty(resp.getContent().getData().get(i).getOrgName()));
            entity.setUserIcon("");
            list.add(entity);
        }
        adapter.setIconMode(1);
        adapter.addAll(list);
    }

    private void showPersonPoints(PersonPointResponse resp) {
        if (resp == null
                || resp.getContent() == null
                || resp.getContent().getData() == null
                || resp.getContent().getData().size() == 0) {
            return;
        }
        totalPages = resp.getContent().getPageTotal();
        List<OrderListEntity> list = new ArrayList<>();
        for (int i = 0; i < resp.getContent().getData().size(); i++) {
            OrderListEntity entity = new OrderListEntity();
            entity.setRank(i + 1 + (pageNum - 1) * pageSize);
            // Person point rows carry user name and avatar, with icon mode 2, for both the company
            // and the org scope.
            entity.setTime(nullToEmpty(resp.getContent().getData().get(i).getTotalPoint()));
            entity.setUserName(nullToEmpty(resp.getContent().getData().get(i).getUserName()));
            entity.setUserIcon(nullToEmpty(resp.getContent().getData().get(i).getAvatar()));
            list.add(entity);
        }
        adapter.setIconMode(2);
        adapter.addAll(list);
    }

    /**
     * replace null with empty string.
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * On later pages this makes the same call as onCompleted. On page 1 it makes the same call as
     * an unsuccessful reply. pageNum is lowered for a later page, so the next load-more asks for
     * the failed page again.
     */
    final void onLoadError() {
        if (pageNum > 1) {
            pageNum--;
            recyclerView.showRecycler();
        } else {
            recyclerView.showError();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Cancelling pending requests first stops their callbacks from touching this fragment's
        // views once it is destroyed.
        cancelRequests();
        super.onDestroy();
    }

    /**
     * Unsubscribes each use case created so far; a null field means that kind was never loaded.
     * Used both on refresh and on destroy.
     */
    private void cancelRequests(){
        if(companyOrgStudyTimeUseCase != null)
            companyOrgStudyTimeUseCase.unsubscribe();
        if(companyPersonStudyTimeUseCase != null)
            companyPersonStudyTimeUseCase.unsubscribe();
        if(orgPersonStudyTimeUseCase != null)
            orgPersonStudyTimeUseCase.unsubscribe();
        if(companyOrgPointUseCase != null)
            companyOrgPointUseCase.unsubscribe();
        if(companyPersonPointUseCase != null)
            companyPersonPointUseCase.unsubscribe();
        if(orgPersonPointUseCase != null)
            orgPersonPointUseCase.unsubscribe();
    }
}
