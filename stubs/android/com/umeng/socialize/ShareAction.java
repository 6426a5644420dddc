/*
 * Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served by any registry),
 * written from this app's calls: new ShareAction(activity).withMedia(image).open().
 * The sharing service is not rebuilt: nothing is sent anywhere.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Shows a chooser of share targets; picking one hands the picture to the target (see share).
 */
public class ShareAction {

    private static final String[] TARGETS = {"微信", "朋友圈"};

    private final Activity activity;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void open() {
        if (activity.isFinishing()) {
            return;
        }
        // One button per target (微信, 朋友圈), so a tap on a dialog button picks it.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setPositiveButton(TARGETS[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(TARGETS[0]);
                    }
                })
                .setNeutralButton(TARGETS[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(TARGETS[1]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * WeChat would take the picture and come back to the app's wxapi.WXEntryActivity with the result: the stand-in
     * goes straight back there with the target's name (the picture goes nowhere). Without a picture there is
     * nothing to share.
     */
    private void share(String target) {
        if (media == null || media.getBitmap() == null) {
            Toast.makeText(activity, "分享失败：没有图片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            for (ActivityInfo info : activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith(".wxapi.WXEntryActivity")) {
                    activity.startActivity(new Intent().setClassName(activity, info.name)
                            .putExtra(WXCallbackActivity.SHARED_TO, target));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself: always there
        }
        Toast.makeText(activity, "已分享到" + target, Toast.LENGTH_SHORT).show();
    }
}
