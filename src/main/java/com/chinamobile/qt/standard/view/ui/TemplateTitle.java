/*
 * Inflates the title bar layout into itself, finds its four child views and sets them from XML
 * attributes inside the constructor, before any setter can run. The back button's default click
 * walks the context chain to the hosting activity and finishes it. The setters then let a screen
 * change the texts, the image, the text size and the click actions at any time.
 */
package com.chinamobile.qt.standard.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle, and on the right a
 * "more" image and a "more" text (empty until set; screens that do not use them may hide them).
 * The back button finishes the screen unless setBackListener gives another action. XML
 * attributes: titleText, moreText, moreImg, canBack (default true).
 */
public class TemplateTitle extends RelativeLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final ImageView moreImgView;
    private final TextView moreTextView;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_template_title, this);
        // A background given in XML is kept; only a view without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.template_title_background));
        }
        backView = (ImageView) findViewById(R.id.tt_back);
        titleView = (TextView) findViewById(R.id.tt_title);
        moreImgView = (ImageView) findViewById(R.id.icon_right);
        moreTextView = (TextView) findViewById(R.id.tt_rightBtn);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may wrap the activity, so findActivity unwraps it; when no
                // activity is found the click does nothing.
                Activity activity = findActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // The code-only constructors pass null attrs, in which case every attribute below takes
        // its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle);
        titleView.setText(a.getString(R.styleable.TemplateTitle_titleText));
        moreTextView.setText(a.getString(R.styleable.TemplateTitle_moreText));
        moreImgView.setImageResource(a.getResourceId(R.styleable.TemplateTitle_moreImg, 0));
        // canBack defaults to true, so the back button shows unless the XML turns it off.
        setCanBack(a.getBoolean(R.styleable.TemplateTitle_canBack, true));
        // The TypedArray is recycled once all attributes are read; none may be read from it
        // afterwards.
        a.recycle();
    }

    /** The activity this view is shown in, or null. */
    private Activity findActivity() {
        Context context = getContext();
        // Example: inside a ContextThemeWrapper the loop steps to its base context, finds the
        // activity and returns it; a chain that ends in a non-activity context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** Replaces the back button's default action (finishing the screen). */
    public void setBackListener(OnClickListener listener) {
        // A view holds one click listener, so this replaces the finishing action instead of adding
        // to it.
        backView.setOnClickListener(listener);
    }

    /** Shows or hides the back button. */
    public void setCanBack(boolean canBack) {
        // GONE rather than INVISIBLE, so a hidden back button takes no room.
        backView.setVisibility(canBack ? VISIBLE : GONE);
    }

    public void setMoreImg(int resId) {
        moreImgView.setImageResource(resId);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreImgView.setOnClickListener(listener);
    }

    public void setMoreText(String text) {
        moreTextView.setText(text);
    }

    public String getMoreText() {
        // Returns the text currently shown, an empty string when none was set.
        return moreTextView.getText().toString();
    }

    /** Size of the "more" text in sp. */
    public void setMoreTextSize(int sizeSp) {
        // The int is taken as sp, so the size follows the user's font scale.
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreTextView.setOnClickListener(listener);
    }
}
