/*
 * Draws a filled circle with a single line of text centred on it. The colours, text size and text
 * come from XML attributes. onSizeChanged records the size, onLayout derives the centre from it,
 * and onDraw paints using both. The setters only store new values and do not call invalidate, so a
 * change shows at the next redraw.
 */
package com.chinamobile.qt.standard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.qt.R;
import android.support.annotation.Nullable;

public class CycleTextView extends View {
    private int centerX, centerY;
    private int width, height;
    private int circleColor;
    private int textColor;
    private float textSize;
    private String innerText;
    public CycleTextView(Context context) {
        this(context, null);
    }

    public CycleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getDimension returns pixels, so the fallback of 17 is 17 raw pixels, not 17sp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CycleTextView);
        textColor = ta.getColor(R.styleable.CycleTextView_cycleTextColor, Color.WHITE);
        circleColor = ta.getColor(R.styleable.CycleTextView_cycleColor, Color.BLUE);
        textSize = ta.getDimension(R.styleable.CycleTextView_cycleTextSize, 17);
        innerText = ta.getString(R.styleable.CycleTextView_cycleText);
        // getString gives null when the attribute is absent; the empty string keeps drawText from
        // being handed null.
        if (innerText == null) innerText = "";
    }

    public CycleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setTextAndColor(String text, int color){
        circleColor=color;
        innerText=text;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so that the colour recolours the circle rather than setting the view's
        // background.
        circleColor=color;
    }

    public void setInnerText(String text){
        innerText=text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width=w;
        height=h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the size saved in onSizeChanged, which runs before layout. Example: a 120×80 view
        // puts the centre at (60, 40).
        centerX=width/2;
        centerY=height/2;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint cyclePaint = new Paint();
        cyclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cyclePaint.setAntiAlias(true);
        cyclePaint.setColor(circleColor);
        // The radius is half the width, so a view shorter than it is wide clips the circle at the
        // top and bottom.
        canvas.drawCircle(centerX, centerY, width / 2, cyclePaint);

        Paint textPaint=new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // center the text vertically on the circle's middle
        canvas.drawText(innerText,centerX,centerY-fontMetrics.bottom/2-fontMetrics.top/2,textPaint);
    }
}
