/*
 * Draws the image into an off-screen bitmap the size of the view, then paints a circle whose
 * shader is that bitmap, so only pixels inside the circle reach the screen. The bitmap, its canvas
 * and the shader are kept between frames and remade together only when the view size changes.
 */
package com.chinamobile.qt.standard.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle inside its padding (avatars). The
 * image is drawn as a plain ImageView would (center-crop by default), then only the circle is
 * copied to the screen.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP is applied only when the XML gives no android:scaleType, so an explicit
        // scale type wins.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // The shader is bound to one bitmap, so a new size needs a new bitmap, canvas and shader
        // at once.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clearing first keeps pixels of the previous frame from showing through transparent parts
        // of the image.
        buffer.eraseColor(Color.TRANSPARENT);
        // The bitmap has the view's size, so the shader reads it in the same coordinates the
        // circle is drawn in.
        super.onDraw(bufferCanvas);

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float contentWidth = width - left - getPaddingRight();
        float contentHeight = height - top - getPaddingBottom();
        // Example: a 100 by 80 view with 10 padding on each side has 80 by 60 content, so the
        // circle has radius 30 around (50, 40).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        canvas.drawCircle(left + contentWidth / 2f, top + contentHeight / 2f, radius, paint);
    }
}
