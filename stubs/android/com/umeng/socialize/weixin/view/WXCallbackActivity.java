/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng share SDK, not served by any
 * registry), written from this app's calls: the app's wxapi WXEntryActivity extends it with no members.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where WeChat would return after a share; nothing is shared here, so it just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
