/*
 * A settings screen that sends each row click to another screen or action. initData attaches the
 * click listeners and fills two status labels: whether a newer version is known, and the size of
 * the app's cache directory. onClick switches on the view id to open notice history, feedback, the
 * privacy policy or password reset, to run a version check, to log out, or to clear the cache.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.utils.CheckVersionManager;
import com.utils.FileCacheUtils;

import unnamed.DeviceUtil;
import com.bumptech.glide.Glide;
import unnamed.Logger;
import unnamed.LogoutHelper;
import unnamed.PrefsHelper;
import unnamed.ToastUtil;
import com.chinamobile.qt.R;

/**
 * 设置
 */

public class MySettingActivity extends AbsActivity {

    private RelativeLayout historyNoticeView;
    private RelativeLayout messageView;
    private RelativeLayout versionCheckView;
    private RelativeLayout clearCacheView;
    private RelativeLayout resetPasswordView;
    private RelativeLayout privacyPolicyView;

    private Button logoutButton;

    private TextView cacheSizeView;

    private TextView versionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initViews() {
        historyNoticeView = findView(R.id.relative_history_notice);

        messageView = findView(R.id.relative_messageCallBack);

        versionCheckView = findView(R.id.relative_check_updated);

        clearCacheView = findView(R.id.relative_clean_cache);

        logoutButton = findView(R.id.bn_logout);

        cacheSizeView = findView(R.id.text_cache_size);

        resetPasswordView = findView(R.id.relative_reset_login_password);

        versionView = findView(R.id.text_version_status);

        privacyPolicyView = findView(R.id.relative_private_policy);
    }

    @Override
    protected void initData() {
        historyNoticeView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        versionCheckView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        // The server version saved under "serverVersionName" falls back to the installed version
        // name, so when nothing is stored the installed version is compared with itself. Only a
        // positive result marks the label as a new version in red.
        String version = PrefsHelper.getString(this, "serverVersionName", DeviceUtil.getVersionName(this));

        if (DeviceUtil.compareVersion(version, DeviceUtil.getVersionName(this)) > 0) {
            versionView.setText(R.string.new_version);
            versionView.setTextColor(getResources().getColor(R.color.red));
        } else {
            versionView.setText(R.string.current_version);
        }

        // If measuring the cache directory throws, the label shows the zero-size text and the
        // error is logged.
        try {
            String size = FileCacheUtils.getCacheSize(getCacheDir());
            cacheSizeView.setText(size);
        } catch (Exception e) {
            cacheSizeView.setText(R.string.cache_size_zero);
            Logger.error("getCacheSize error", e.toString());
        }

        resetPasswordView.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

        // Each navigation case builds its own Intent; the action cases leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.relative_history_notice:
                intent = new Intent();
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;

            case R.id.relative_messageCallBack:
                intent = new Intent();
                intent.setClass(this, MessageCallBackAvtivity.class);
                startActivity(intent);
                break;

            case R.id.relative_check_updated:
                new CheckVersionManager(this, true).check();
                break;

            case R.id.relative_private_policy:
                intent = new Intent();
                intent.setClass(this, PrivatePolicyActivity.class);
                startActivity(intent);
                break;

            case R.id.bn_logout:
                new LogoutHelper(this).logout();
                break;

            case R.id.relative_clean_cache:
                // Deletes the internal cache files and Glide's in-memory images, then sets the
                // label straight to the zero-size text instead of measuring the cache again.
                FileCacheUtils.cleanInternalCache(this);
                Glide.get(this).clearMemory();
                cacheSizeView.setText(R.string.cache_size_zero);
                ToastUtil.getInstance().show(getString(R.string.text_had_cleared_cache));
                break;

            case R.id.relative_reset_login_password:
                intent = new Intent();
                intent.setClass(this, ResetLoginPasswordActivity.class);
                startActivity(intent);
                break;

        }
    }
}
