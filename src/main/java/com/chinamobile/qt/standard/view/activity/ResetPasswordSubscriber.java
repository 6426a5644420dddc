/*
 * Turns the password-reset reply into a toast for ResetLoginPasswordActivity. The call
 * activity.super() makes the given activity the enclosing instance of this AbsActivity.Subscriber
 * inner class.
 */
package com.chinamobile.qt.standard.view.activity;

import android.text.TextUtils;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.ResetPasswordResponse;

import unnamed.ToastUtil;
import com.chinamobile.qt.R;

class ResetPasswordSubscriber extends AbsActivity.Subscriber {

    final ResetLoginPasswordActivity activity;

    ResetPasswordSubscriber(ResetLoginPasswordActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        handleResetResponse((ResetPasswordResponse) o);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    public void handleResetResponse(ResetPasswordResponse response){
        // The base class's onNext runs first with the raw response, before any toast is shown.
        super.onNext(response);
        // On success the success text is shown. Otherwise the server's msg is shown if it is
        // non-empty, or else the generic failure text. A null response also gives the generic
        // failure text.
        if (response != null){
            if (response.isSucc()) {
                ToastUtil.getInstance().show(activity.getString(R.string.reset_pwd_success));
                if ("qinghai".equals("neimengSaas")){
                    activity.finish();
                }
            } else if (!TextUtils.isEmpty(response.getMsg())) {
                ToastUtil.getInstance().show(response.getMsg());
            } else {
                ToastUtil.getInstance().show(activity.getString(R.string.reset_pwd_failed));
            }

        }else {
            ToastUtil.getInstance().show(activity.getString(R.string.reset_pwd_failed));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        // A failed request shows the generic failure toast and then passes the error to the
        // activity's exceptionHandler.
        ToastUtil.getInstance().show(activity.getString(R.string.reset_pwd_failed));
        activity.exceptionHandler.handleException(e);
    }
}
