/*
 * Gives each fragment an ExceptionHandler and a loading dialog, both built on the host activity in
 * onCreate, and registers the fragment on the default EventBus; onDestroy undoes both. Unlike the
 * activity base, it creates no Handler, so handleMessage only runs for a Handler that other code
 * builds with this fragment as its callback.
 */
package com.chinamobile.qt.standard.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LayoutDialog;
import unnamed.Logger;

/**
 * Base of the app's fragments; each builds its own view in onCreateView. From onCreate to
 * onDestroy the fragment receives every TXNativeEvent posted on the default EventBus in
 * onRecvNativeMessage. Clicks of views given "this" come to onClick.
 */
public abstract class AbsFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "AbsFragment";

    /** Shows a request error to the user (toast, or the login page on 401). */
    public ExceptionHandler exceptionHandler;
    /** A modal loading dialog. */
    public Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() returns the host here, because a fragment is attached before its onCreate
        // runs.
        exceptionHandler = new ExceptionHandler(getActivity());
        progressDialog = new LayoutDialog(getActivity(), R.style.NVDialog, R.layout.dialog_base_loading, false);
        // Makes the dialog's window background transparent, so only the loading layout is visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The base onRecvNativeMessage is a subscriber method, so every fragment can register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event arrives while the fragment is torn down.
        EventBus.getDefault().unregister(this);
        // Dismissed so that a visible dialog does not stay on screen after the fragment is
        // destroyed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means nothing is handled.
        return false;
    }

    /** Called on the main thread for every TXNativeEvent posted; fragments override what they need. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
    }

    /**
     * A request callback bound to this fragment. It only logs errors: each fragment shows them
     * itself (through exceptionHandler or its list's error state).
     */
    public class BaseSubscriber<T> extends DefaultSubscriber<T> {
        @Override
        public void onError(Throwable e) {
            // AbsFragment.this gives the concrete fragment class, so the log names the fragment
            // whose request failed.
            Logger.error(TAG, AbsFragment.this.getClass().getSimpleName() + " request failed: " + e);
        }
    }

    /** Same as BaseSubscriber. */
    public class FragmentSubscriber<T> extends BaseSubscriber<T> {
    }
}
