/*
 * Stand-in for com.lzy.imagepicker.bean.ImageItem (imagepicker 0.6.x, not served by any registry),
 * written from this app's calls: MineFragment reads only the picked file's path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image, handed back to the caller in the result Intent's list.
 */
public class ImageItem implements Serializable {

    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
