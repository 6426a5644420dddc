/*
 * Stand-in for com.vondear.rxui.view.roundprogressbar.RxRoundProgressBar (RxTool RxUI, not served by
 * any registry), written from this app's calls: unnamed/StudyTaskAdapter finds it in a layout and calls
 * setProgress(float) with a percentage (0-100).
 */
package com.vondear.rxui.view.roundprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with rounded ends: a grey track and a red fill for the progress out of 100.
 */
public class RxRoundProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path clip = new Path();
    private float progress;

    public RxRoundProgressBar(Context context) {
        this(context, null);
    }

    public RxRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(0xFFE02E24);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, trackPaint);
        if (progress <= 0f) {
            return;
        }
        // Clip to the rounded track so a short fill keeps the rounded left end.
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * progress / MAX, bounds.bottom, progressPaint);
        canvas.restoreToCount(save);
    }
}
