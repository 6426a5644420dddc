/*
 * Provides shared setup and teardown for screens: a main-thread Handler routed to handleMessage,
 * an ExceptionHandler, a single loading dialog, EventBus registration and ActivityManager
 * bookkeeping, all undone in onDestroy. showLoading and hideLoading check the dialog's state
 * first, so repeated calls are harmless. The inner subscriber classes give request callbacks that
 * log failures under the concrete screen's class name.
 */
package com.chinamobile.qt.standard.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityManager;
import unnamed.LayoutDialog;
import unnamed.Logger;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId(), then calls initView(),
 * initViews() and initData(); the default initData() calls loadData(). The screen receives every
 * TXNativeEvent posted on the default EventBus in onRecvNativeMessage from onCreate to onDestroy,
 * and is kept in ActivityManager so that finishAll() closes it. Clicks of views given "this" and
 * messages sent to handler come to onClick and handleMessage.
 */
public abstract class AbsActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "AbsActivity";

    /** Messages sent here come to handleMessage on the main thread. */
    public Handler handler;
    /** Shows a request error to the user (toast, or the login page on 401). */
    public ExceptionHandler exceptionHandler;
    /** The modal loading dialog; progressDialog is the same dialog. */
    public Dialog loadingDialog;
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to ActivityManager first, so the screen is already tracked while its own setup
        // runs.
        ActivityManager.addActivity(this);
        // The activity itself is the callback, so messages sent to this handler reach
        // handleMessage.
        handler = new Handler(this);
        exceptionHandler = new ExceptionHandler(this);
        loadingDialog = new LayoutDialog(this, R.style.NVDialog, R.layout.dialog_base_loading, false);
        // Makes the dialog's window background transparent, so only the dialog_base_loading layout
        // shows.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog = loadingDialog;
        // The base onRecvNativeMessage is a subscriber method, so every screen can register.
        EventBus.getDefault().register(this);
        // The init hooks run after setContentView, so they can look up views.
        setContentView(getLayoutId());
        initView();
        initViews();
        // initData runs last; a subclass that overrides it without calling super skips loadData.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message, so none runs after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        // Dismissed before the window goes away, so a visible dialog is not left attached to a
        // destroyed activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Removed from ActivityManager before super.onDestroy, so finishAll no longer sees this
        // screen.
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    /** The screen's layout resource. */
    protected abstract int getLayoutId();

    /** Finds the views (screens use one name or the other). */
    protected void initView() {
    }

    protected void initViews() {
    }

    /** Fills the screen; by default loads its data. */
    protected void initData() {
        loadData();
    }

    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means the message is not handled here.
        return false;
    }

    /** Called on the main thread for every TXNativeEvent posted; screens override what they need. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, to whatever type the caller assigns to; a wrong type throws
        // ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    public View $(int id) {
        return findViewById(id);
    }

    public void showLoading() {
        // Skipped on a finishing screen and when the dialog is already visible, so two calls still
        // show one dialog.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when the dialog is hidden.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A request callback bound to this screen. It only logs errors: each screen shows them itself
     * (through exceptionHandler or its list's error state).
     */
    public class BaseSubscriber<T> extends DefaultSubscriber<T> {
        @Override
        public void onError(Throwable e) {
            // AbsActivity.this gives the concrete screen class, so the log names the screen whose
            // request failed.
            Logger.error(TAG, AbsActivity.this.getClass().getSimpleName() + " request failed: " + e);
        }
    }

    /** Same as BaseSubscriber. */
    public class Subscriber<T> extends BaseSubscriber<T> {
    }

    /** Same as BaseSubscriber. */
    public class ActivitySubscriber<T> extends BaseSubscriber<T> {
    }
}
