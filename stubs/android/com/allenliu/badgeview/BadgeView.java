/*
 * Stand-in for com.allenliu.badgeview.BadgeView (not served by any registry), written from this app's
 * calls: a small coloured dot laid over the view it is bound to.
 */
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int SHAPE_CIRCLE = 1;

    private final GradientDrawable background = new GradientDrawable();
    private int widthDp = 8;
    private int heightDp = 8;
    private int gravity = Gravity.TOP | Gravity.END;

    public BadgeView(Context context) {
        super(context);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
    }

    public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        background.setColor(color);
        return this;
    }

    public BadgeView setTextSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BadgeView setShape(int shape) {
        background.setShape(shape == SHAPE_CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        return this;
    }

    /**
     * Puts the target into a frame in its place and lays the badge over it.
     */
    public void bind(View target) {
        unbind();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout frame;
        if (parent instanceof BadgeFrame) {
            frame = (FrameLayout) parent;
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            frame = new BadgeFrame(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            parent.addView(frame, index, params);
        }
        float density = getResources().getDisplayMetrics().density;
        frame.addView(this, new FrameLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density), gravity));
    }

    public void unbind() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
