/*
 * Passes every activity result on to UMShareAPI after the normal handling, so the share library
 * receives results of screens it started.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.umeng.socialize.UMShareAPI;

public class BaseShareActivity extends AppCompatActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
