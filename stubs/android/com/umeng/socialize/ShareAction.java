/*
 * Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served by any registry),
 * written from this app's calls: new ShareAction(activity).withMedia(image).open().
 * The sharing service is not rebuilt: nothing is sent anywhere.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;

/**
 * Shows a chooser of share targets; picking one only confirms with a toast.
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
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, "已分享到" + TARGETS[which], Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
