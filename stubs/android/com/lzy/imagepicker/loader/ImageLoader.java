/*
 * Stand-in for com.lzy.imagepicker.loader.ImageLoader (imagepicker 0.6.x, not served by any registry),
 * written from this app's calls: the members unnamed/FileImageLoader implements.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Loads image files into the picker's views; the app supplies it through ImagePicker.setImageLoader.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
