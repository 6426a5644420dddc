/*
 * Draws a circular progress ring and writes the percentage text along a short inner arc centred on
 * the end of the progress sweep. The constructor converts fixed dp and sp sizes to pixels and
 * configures three paints. onMeasure turns the measured size into two rectangles, one for the ring
 * and a smaller one for the text path. onDraw reads those rectangles and the current progress to
 * paint the track, the progress arc and the curved text. setProgress stores a new value and
 * requests a redraw, so the text and sweep shown depend on a measure having set the rectangles
 * first.
 */
package com.chinamobile.qt.standard.tql.oid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CircleNumberProgress extends View {
    private int strokeWidthDp = 3;  //进度条画笔宽度dp值
    private int textSizeSp = 20;    //文字大小sp值
    private int strokeWidth; //画笔宽px值
    private int textSize; //文字大小px值
    /**
     * Treated as a percent: onDraw maps 100 to a full 360-degree sweep, and values are used as
     * given.
     */
    private int progress;   //进度数
    private int trackColor = 0xffaaaaaa;    //路轨颜色
    private int progressColor = 0xff67aae4; //进度条颜色
    private int textColor = 0xffff0077;     //文字颜色
    private Paint trackPaint = new Paint(); //路轨画笔
    private Paint progressPaint = new Paint();  //进度条画笔
    private Paint textPaint = new Paint();  //文字画笔
    private RectF arcRect = new RectF();   //圆的边框
    private RectF textPathRect = new RectF();   //文字所绘制的环的边框
    /**
     * Set in getWidthAndHeight and used in onDraw as the radius when converting text width into an
     * angle.
     */
    private int textRadius;     //文字所绘制的环的半径
    private Path textPath = new Path(); //文字路径
    private Context context;
    private boolean hasMeasured = false;    //是否测量完成

    /**
     * Paints are configured here, before any measure, because getWidthAndHeight reads textPaint's
     * size to fit the rings.
     */
    public CircleNumberProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    //初始化画笔配置
    private void initPaints() {
        // Pixel sizes are computed once, so changing strokeWidthDp or textSizeSp afterwards would
        // not reach the paints.
        strokeWidth = dpToPx(context, strokeWidthDp);
        textSize = spToPx(context, textSizeSp);

        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // STROKE on the text paint draws the glyphs as outlines rather than filled shapes.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry follows every measure, so a later size change moves the rectangles too.
        getWidthAndHeight();
        hasMeasured = true;
    }

    //计算界面中圆的位置和大小
    private void getWidthAndHeight() {
        int wrapHeight = getMeasuredHeight();
        int wrapWidth = getMeasuredWidth();
        //获得View中心位置
        int centerX = wrapWidth / 2;
        int centerY = wrapHeight / 2;
        //获得圆的半径（直径为View的高、宽中较小的那一个）
        int radius = (wrapHeight > wrapWidth) ? wrapWidth / 2 : wrapHeight / 2;
        //测量文字高
        Rect bounds = new Rect();
        // Measures the widest expected label rather than the current text, so the ring size stays
        // fixed as progress changes.
        textPaint.getTextBounds("100%", 0, "100%".length(), bounds);
        int textHeight = bounds.height();
        //圆形路径的半径 = 总半径 - 画笔半径或文字高度的一半
        radius -= strokeWidth > textHeight ? strokeWidth / 2 : textHeight / 2;
        //计算圆的边框
        arcRect.left = centerX - radius;
        // Example: a 200x300 view gives centre (100,150) and radius 100; with a 6px stroke and
        // 30px text the larger half, 15, is removed, leaving 85, so arcRect spans 15..185 by
        // 65..235.
        arcRect.top = centerY - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerY + radius;
        //计算文字所绘制的圆形半径
        textRadius = radius - textHeight / 2;
        // The text ring sits half a text height inside the track; in the example above textRadius
        // is 85 - 15 = 70.
        textPathRect.left = centerX - textRadius;
        textPathRect.top = centerY - textRadius;
        textPathRect.right = centerX + textRadius;
        textPathRect.bottom = centerY + textRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制路轨
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        //绘制进度条，参数二（-90）为进度条起始位置
        canvas.drawArc(arcRect, -90, ((float) progress) / 100 * 360, false, progressPaint);

        //计算文字宽度
        String percentText = progress + "%";
        // Per-character advances are summed to get the label's total width, which then sizes the
        // text arc.
        float[] textWidthArr = new float[percentText.length()];
        textPaint.getTextWidths(percentText, 0, percentText.length(), textWidthArr);
        //数组所有值求和，即文字总宽度
        float textWidth = 0;
        // The width becomes degrees as arc length over circumference: 44px on a 70px textRadius
        // gives 44*360/(2π*70) ≈ 36. At progress 50 the text arc starts at 50*3.6 - 90 - 18 = 72
        // and ends at 108, centred on 90 degrees, the bottom of the ring.
        for (float perWidth : textWidthArr) {
            textWidth += perWidth;
        }
        //计算文字所绘制路径的旋转角，近似計算
        float sweepAngle = (float) (textWidth * 360 / 2 / Math.PI / textRadius);
        //添加文字路径，参数二为路径起始位置，绘制文字开始位置仍应-90处，但由于文字不能居中， 需要向左偏移（sweepAngle / 2）个单位
        textPath.addArc(textPathRect, ((float) progress) * 3.6f - 90 - sweepAngle / 2, sweepAngle);
        //绘制文字
        canvas.drawTextOnPath(percentText, textPath, 0, 0, textPaint);
        //重置文字路径，防止重复添加
        textPath.reset();
    }

    public void setProgress(int progress) {
        // Only the value changes here; ring geometry stays as last measured and onDraw derives the
        // angles and label from it.
        this.progress = progress;
        invalidate();
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        // Adding 0.5 before truncating rounds to nearest for positive input: 10px at density 3
        // gives 3.33 + 0.5, truncated to 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity also includes the user's font-size setting, so sp conversions change with
        // it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // 20sp at scaledDensity 3 gives 60.5, truncated to 60px.
        return (int) (spValue * fontScale + 0.5f);
    }

}
