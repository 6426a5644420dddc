package com.chinamobile.qt.standard.view.activity;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.OrgRoleListResponse;

import java.util.ArrayList;

import unnamed.ToastUtil;

class OrgActivityListActivity$5 extends AbsActivity.BaseSubscriber {
    final  OrgActivityListActivity orgActivity;
     OrgActivityListActivity$5(OrgActivityListActivity activity) {
         activity.super();
         orgActivity = activity;
    }

    @Override
    public void onNext(Object o) {
        handleRoleList((OrgRoleListResponse) o);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        if (orgActivity.roleList != null && orgActivity.roleList.size() != 0 && orgActivity.roleList.size() != 1) {
            orgActivity.showRoleDialog(orgActivity.roleList);
        } else {
            ToastUtil.getInstance().show("无其他角色");
        }
    }

    public void handleRoleList(OrgRoleListResponse data) {
        if (null != data && data.isSucc()) {
            if (null != data.getContent()) {
                orgActivity.roleList = new ArrayList<>();
                orgActivity.roleList.addAll(data.getContent());

            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtil.getInstance().show("未获取到角色数据");
    }
}
