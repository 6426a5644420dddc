/*
 * Turns request failures into feedback for the user. handleException shows a toast or writes a log
 * entry, while getErrMsg returns the matching text for callers to show themselves. Both test API
 * errors first, then timeout, connection failure, unknown host and missing token, in the same
 * order. Strings and toasts use the Context given at construction.
 */
package com.http.httpException;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.Constants;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import unnamed.ActivityManager;
import unnamed.Logger;
import unnamed.ToastUtil2;
import unnamed.TokenNullException;

/**
 * 异常处理类
 */
public class ExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    private Context context;

    public ExceptionHandler(Context context) {
        this.context = context;
    }


    /**
     * 弹出异常信息
     */
    public void handleException(Throwable er) {
        // A null throwable is ignored here, while getErrMsg turns it into the unknown-error text.
        if (er != null) {
            if (er instanceof ApiErrorException) {
                ApiErrorException error = (ApiErrorException) er;
                // An expired token logs the user out first, and the server message is still shown
                // afterwards.
                if (error.getCode().equals(Constants.TOKEN_EXPIRED)) {
                    ActivityManager.logout(context, true);
                }
                ToastUtil2.show(context, error.getMsg());
            } else if (er instanceof SocketTimeoutException) {
                Toast.makeText(context, R.string.err_socketTimeOut, Toast.LENGTH_SHORT).show();
            } else if (er instanceof ConnectException) {
                Toast.makeText(context, R.string.err_connectionFailed, Toast.LENGTH_SHORT).show();
            } else if (er instanceof UnknownHostException) {
                Toast.makeText(context, R.string.err_net_work_failed, Toast.LENGTH_SHORT).show();
            } else if (er instanceof TokenNullException) {
            } else {
                // Only types not matched above reach this line and are logged, not shown; a
                // TokenNullException shows nothing at all.
                Logger.error(TAG, "error:" + er.getMessage());
            }
        }
    }

    /**
     * 获取错误消息
     */
    public String getErrMsg(Throwable er) {
        String msg;
        // A null argument fails every instanceof test and falls through to the unknown-error
        // string.
        if (er instanceof ApiErrorException) {
            msg = ((ApiErrorException) er).getMsg();
        } else if (er instanceof SocketTimeoutException) {
            msg = context.getString(R.string.err_socketTimeOut);
        } else if (er instanceof ConnectException) {
            msg = context.getString(R.string.err_connectionFailed);
        } else if (er instanceof UnknownHostException) {
            msg = context.getString(R.string.err_net_work_failed);
        } else if (er instanceof TokenNullException) {
            msg = context.getString(R.string.token_is_null);
        } else {
            msg = context.getString(R.string.err_un_know);
        }
        return msg;
    }

    /**
     * Cookie移除
     */
    private void removeCookie() {
        // CookieSyncManager must be created before getInstance is called, and the final sync
        // pushes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
