/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served by any registry),
 * written from this app's calls: NewsDetailActivity and WebViewActivity wrap a captured page bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The image to share.
 */
public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
