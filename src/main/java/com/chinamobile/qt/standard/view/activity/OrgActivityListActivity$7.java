package com.chinamobile.qt.standard.view.activity;

import com.chinamobile.qt.entity.OrgInfoEntity;
import com.chinamobile.qt.standard.base.activity.AbsActivity;

import java.util.List;

class OrgActivityListActivity$7 extends AbsActivity.BaseSubscriber {
    final  OrgActivityListActivity orgActivity;
     OrgActivityListActivity$7(OrgActivityListActivity activity) {
        activity.super();
        orgActivity = activity;
    }

    @Override
    public void onNext(Object o) {
        handleActivities((List) o);
    }

    @Override
    public void onCompleted() {
        orgActivity.recyclerView.e();
    }

    public void handleActivities(List<OrgInfoEntity> data) {
        if (data.size() > 0) {
            orgActivity.totalPages = data.get(0).getTotalPage();
        }
        orgActivity.adapter.addAll(data);
    }
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        orgActivity.finishLoading();
    }
}
