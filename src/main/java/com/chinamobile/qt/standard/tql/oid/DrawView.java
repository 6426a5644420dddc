/*
 * Shows a fixed 1900x2300 ARGB bitmap that callers draw strokes into through the public canvas and
 * paint bound to it, and onDraw copies the bitmap to the screen at the origin. release recycles
 * the bitmap and clears all three fields.
 */
package com.chinamobile.qt.standard.tql.oid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.chinamobile.qt.standard.tql.oidbluetooth.OidActivity;

public class DrawView extends View {
    private int paintColor = 0xffff0000;
    private int strokeWidth = 3;
    public Paint paint;
    public Canvas canvas;
    public Bitmap bitmap;
    private int lastX;
    private int lastY;
    private OidActivity activity;

    public DrawView(OidActivity context) {
        super(context);
        activity = context;
        initDrawing();
    }

    @Override
    protected void onDraw(Canvas c) {
        Paint p = new Paint();
        c.drawBitmap(bitmap, 0, 0, p);
    }
    public void initDrawing() {

        paint = null;
        if (canvas != null) {
            canvas = null;
        }
        // A fresh paint drops any earlier color or width, so setVcolor and setVwidth must follow
        // initDrawing to take effect.
        paint = new Paint(Paint.DITHER_FLAG);
        // An existing bitmap is reused, so strokes drawn before a re-init stay visible.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1900, 2300, Bitmap.Config.ARGB_8888);
        }
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);// 增加画笔的抗锯齿效果（比较耗费cpu）
        paint.setDither(true);
        invalidate();

    }
    // 设置笔头的颜色
    public void setVcolor(int color) {
        paintColor = color;
        paint.setColor(paintColor);
    }
    // 设置笔头的宽度
    public void setVwidth(int width) {
        strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }
    public void release() {
        // Nulling the field after recycling lets a later initDrawing allocate a new blank bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }


        paint = null;
        canvas = null;

    }
}
