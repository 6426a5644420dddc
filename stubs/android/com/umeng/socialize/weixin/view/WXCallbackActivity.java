/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng share SDK, not served by any
 * registry), written from this app's calls: the app's wxapi WXEntryActivity extends it with no members.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Where WeChat returns after a share: reports the share (the stand-in ShareAction's target) and closes.
 */
public class WXCallbackActivity extends Activity {

    /** The extra with the name of the target the stand-in ShareAction shared to. */
    public static final String SHARED_TO = "umeng.shared_to";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra(SHARED_TO);
        if (target != null) {
            Toast.makeText(getApplicationContext(), "已分享到" + target, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
