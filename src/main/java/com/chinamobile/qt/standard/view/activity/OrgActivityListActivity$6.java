package com.chinamobile.qt.standard.view.activity;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.RoleActivityDisplay;

class OrgActivityListActivity$6 extends AbsActivity.BaseSubscriber {
    final  OrgActivityListActivity orgActivity;
     OrgActivityListActivity$6(OrgActivityListActivity activity) {
        activity.super();
        orgActivity = activity;
    }

    @Override
    public void onNext(Object o) {
        handleDisplayRule((RoleActivityDisplay) o);
    }

    @Override
    public void onCompleted() {
        orgActivity.loadActivities();
    }

    public void handleDisplayRule(RoleActivityDisplay data) {
        if (null != data) {
            orgActivity.displayRule = data.getContent();
        }
    }
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        orgActivity.adapter.clear();
        orgActivity.recyclerView.b();
    }
}
