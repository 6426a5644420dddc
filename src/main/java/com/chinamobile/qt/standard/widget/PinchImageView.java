/*
 * Keeps two matrices: baseMatrix, rebuilt from the drawable's intrinsic size and the padded view
 * size whenever either changes, and userMatrix, which the pinch, drag and double-tap listeners
 * edit in view coordinates. Every change ends in applyMatrix, which applies base then user,
 * measures where the drawable lands, writes an edge correction back into userMatrix and hands the
 * result to ImageView. A new image or a new view size clears userMatrix first, so zoom never
 * carries over from one image to the next.
 */
package com.chinamobile.qt.standard.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for reading a picture: the image starts fitted and centred in the view; two fingers
 * zoom it (from fitted up to MAX_SCALE times) around the point between them, one finger drags a
 * zoomed image, and a double tap returns to the fitted image. The image never leaves a gap at an
 * edge it could fill, and stays centred along a side where it is smaller than the view.
 */
public class PinchImageView extends ImageView {

    /**
     * Upper bound for userScale(); the lower bound is 1, the fitted size, so the image is never
     * shown smaller than baseMatrix makes it.
     */
    private static final float MAX_SCALE = 4f;

    /** Fits the drawable in the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of baseMatrix. */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch result of baseMatrix followed by userMatrix, rebuilt on every applyMatrix call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Reused rectangle holding the drawable's mapped bounds inside applyMatrix.
     */
    private final RectF bounds = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The super call sets MATRIX directly, since this class's setScaleType drops every call,
        // including one ImageView's constructor may make for a scaleType attribute.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = userScale();
                // Clamps the new total zoom, then applies only the step needed to reach it: at 3.5
                // with a pinch factor of 1.5 the target is 4, so factor is 4/3.5, about 1.14; at 1
                // with a factor of 0.8 the target stays 1 and factor is 1. scale never falls below
                // 1, so the divisor is never zero.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                // Scaling about the focus keeps the point between the fingers still on screen,
                // because userMatrix is applied after baseMatrix, in view coordinates.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Two moving fingers also produce scroll events; ignoring them while a pinch runs
                // keeps the pinch from panning as well.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the image with the finger. At the fitted size applyMatrix undoes
                // the whole move.
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                userMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    /** Always MATRIX: the view places the image itself. */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Shows the new image or view size fitted; ImageView's constructor may call it before ours ran. */
    private void resetZoom() {
        // Field initializers run after super() returns, so during ImageView's constructor
        // userMatrix is still null even though it is final.
        if (userMatrix != null) {
            userMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to zoom the view keeps ImageView's default touch handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees each event first, so isInProgress is current when onScroll
        // checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the view keeps the gesture, so a parent pager or list does not take it.
        getParent().requestDisallowInterceptTouchEvent(userScale() > 1.01f);
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }

    /**
     * MSCALE_X is the zoom because userMatrix only ever gets uniform postScale and postTranslate
     * calls, and translation leaves it unchanged.
     */
    private float userScale() {
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Width of the padded content area that baseMatrix fits the image into.
     */
    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // baseMatrix stays identity with no drawable, before layout gives a size, or for a
        // drawable without an intrinsic size; applyMatrix still runs so the view shows the reset
        // matrix.
        if (drawable != null && viewWidth() > 0 && viewHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth(), viewHeight());
            // CENTER scales uniformly by the smaller ratio and centres: a 1000x500 image in a
            // 500x800 area scales by 0.5 to 500x250 and sits 275 from the top.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the image against the edges (see the class comment) and shows it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // First pass: measure where base then user puts the drawable's intrinsic rectangle.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            // The correction goes into userMatrix, not only drawMatrix, so the next gesture starts
            // from the corrected position.
            userMatrix.postTranslate(edgeShift(bounds.left, bounds.right, viewWidth()),
                    edgeShift(bounds.top, bounds.bottom, viewHeight()));
        }
        // Second pass rebuilds drawMatrix from the corrected userMatrix; with no drawable it is
        // just base then user.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        super.setImageMatrix(drawMatrix);
    }

    /** How far to move a side spanning start..end so it fills or is centred in 0..size. */
    private static float edgeShift(float start, float end, int size) {
        // Span not larger than size is centred: start 100, end 300, size 500 gives (500-200)/2-100
        // = 50, moving it to 150..350.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // Larger than size with a gap at the start: start 20 gives -20, so the start sits at 0.
        if (start > 0) {
            return -start;
        }
        // Gap at the end: start -400, end 400, size 500 gives 100, moving it to -300..500.
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
