/*
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served by any registry),
 * written from this app's calls: BaseShareActivity forwards onActivityResult to it.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Share callbacks entry point; ShareAction's stand-in starts no other app, so there is nothing to handle.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No share app was started, so no result is expected.
    }
}
