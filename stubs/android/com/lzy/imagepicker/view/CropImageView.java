/*
 * Stand-in for com.lzy.imagepicker.view.CropImageView (imagepicker 0.6.x, not served by any registry),
 * written from this app's calls: only the crop frame shape (CropImageView.Style) is named by the app.
 * Cropping itself is not rebuilt (the app turns it off with setCrop(false)).
 */
package com.lzy.imagepicker.view;

public final class CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
