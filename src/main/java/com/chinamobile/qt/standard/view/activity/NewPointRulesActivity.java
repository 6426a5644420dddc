/*
 * Lists the point rules of the signed-in user's company. initViews builds the list, its divider,
 * the adapter and pull-to-refresh, where a refresh clears the adapter and loads again. initData
 * takes companyId from the cached user info and calls loadRules. loadRules sends a
 * PointRulesUseCase, and each response's content items are turned into NewPointRulesEntity rows
 * and appended to the adapter. When the request completes the list is shown; when it fails the
 * error view is shown.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.qt.entity.NewPointRulesEntity;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.DefaultSubscriber;
import com.http.response.PointRulesResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.PointRulesUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.PointRulesAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.chinamobile.qt.R;

public class NewPointRulesActivity extends AbsActivity {

    private EasyRecyclerView recyclerView;
    private PointRulesAdapter adapter;

    private String companyId;
    /**
     * Rebuilt on every response, so it holds only the rules of the latest batch.
     */
    private ArrayList<NewPointRulesEntity> rules;

    private PointRulesUseCase useCase;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_point_rules;
    }

    @Override
    protected void initViews() {
        recyclerView =(EasyRecyclerView) findViewById(R.id.rv_point_rules);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_divider_b), 1));
        adapter =new PointRulesAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                loadRules();
            }
        });
        adapter.setNoMore(R.layout.view_nomore_point_rules);
        // Sets the refresh spinner's colors to the app's main color.
        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.main_color));
    }

    @Override
    protected void initData() {
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(this).getObject("userInfo");
        // companyId comes from the cached user info's content, and loadRules needs it before it
        // sends any request.
        companyId = userInfoResponse.getContent().getCompanyId();
        loadRules();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadRules() {
        // With no company id no request is sent and the view is left unchanged.
        if(TextUtils.isEmpty(companyId)){
            Logger.error("getPointRules","companyId\u4e3a\u7a7a");
            return;
        }
        // Each load builds a new use case; an earlier one still loading is unsubscribed, so its
        // rules are not added too. The field holds the latest one so onDestroy can unsubscribe it.
        if (useCase != null) {
            useCase.unsubscribe();
        }
        useCase =new PointRulesUseCase();
        useCase.setCompanyId(companyId);
        useCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                onResponse((PointRulesResponse)o);
            }

            public void onResponse(PointRulesResponse response) {
                // A null response or content adds no rows; onCompleted still shows the list.
                if(response!=null&&response.getContent()!=null){
                    rules = new ArrayList<>();
                    for (int i = 0; i < response.getContent().size() ; i++) {
                        PointRulesResponse.ContentBean contentBean = response.getContent().get(i);
                        // Each content item becomes one row built from its rule name, description,
                        // formula and frequency limit, in that order.
                        rules.add(new NewPointRulesEntity(contentBean.getPointRuleName(),contentBean.getPointRuleDesc(),contentBean.getPointFormula(),contentBean.getFrequencyLimit()));
                    }
                    // Rows are appended, so a refresh depends on onRefresh clearing the adapter
                    // first.
                    adapter.addAll(rules);
                }
            }

            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                recyclerView.showError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (useCase != null) {
            useCase.unsubscribe();
            // The field is cleared after unsubscribing, so no finished use case is kept after the
            // screen is destroyed.
            useCase = null;
        }
        super.onDestroy();
    }
}
