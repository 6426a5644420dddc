/*
 * Shows one button that opens a payment app download page in the browser, using a URL from
 * preferences with a fixed default.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

import unnamed.PrefsHelper;
import com.chinamobile.qt.R;

/**
 * 和支付跳转到下载页面界面
 */

public class HePayDownloadActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.pay_buy_activity_hepay_download;
    }

    @Override
    protected void initView() {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_he_pay);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    private void openDownloadPage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The default applies when the preference key is absent.
        String address = PrefsHelper.getString(this, "android_download_heapp", "http://tsm.cmpay.com/html/commons/?m=getmocam&os=Android");

        // A stored empty string also falls back to the default URL, so the intent never gets an
        // empty URI.
        Uri uri = Uri.parse("".equals(address) ? "http://tsm.cmpay.com/html/commons/?m=getmocam&os=Android" : address);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the pay button is handled; other clicks do nothing.
        switch (view.getId()) {
            case R.id.btn_he_pay:
                openDownloadPage();
                break;
        }
    }
}
