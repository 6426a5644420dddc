/*
 * Shows the fragment back stack as a horizontal row of tappable crumbs, one per back-stack entry,
 * in stack order. setActivity hooks the activity's FragmentManager, and every back-stack change
 * runs refreshCrumbs. refreshCrumbs matches the existing crumb views to the entries by position,
 * using the entry object stored in each view's tag. Tapping a crumb pops back to its entry, the
 * last crumb is styled active, and the row scrolls to its right end. No crumbs appear until
 * setActivity has been called, because refreshCrumbs needs fragmentManager.
 */
package com.chinamobile.qt.standard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.R;

public class CrumbView extends HorizontalScrollView {

    private Resources resources;
    private LinearLayout container;
    private FragmentManager fragmentManager;
    private int activeColor;
    private int inactiveColor;

    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
        // obtainAttributes reads the raw XML values without applying the theme. A missing
        // attribute falls back to the crumb_text_active and crumb_text_inactive resource colours,
        // and the array is recycled even if a lookup throws.
        TypedArray arr = resources.obtainAttributes(attrs, R.styleable.CrumbViewAttrs);
        try {
            activeColor = arr.getColor(R.styleable.CrumbViewAttrs_crumbSelectedColor, resources.getColor(R.color.crumb_text_active));
            inactiveColor = arr.getColor(R.styleable.CrumbViewAttrs_crumbNormalColor, resources.getColor(R.color.crumb_text_inactive));
        } finally {
            arr.recycle();
        }
        initContainer(context);
    }

    /**
     * This LinearLayout is the scroll view's only child and holds every crumb, so crumb index and
     * back-stack index line up.
     */
    private void initContainer(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setPadding(resources.getDimensionPixelOffset(R.dimen.crumb_padding_horizontal), 0, resources.getDimensionPixelOffset(R.dimen.crumb_padding_horizontal), 0);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
    }

    /**
     * Each call registers one more listener on the manager. The direct refresh builds crumbs for
     * entries that are already on the stack.
     */
    public void setActivity(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                refreshCrumbs();
            }
        });
        refreshCrumbs();
    }

    /**
     * Keeps the longest prefix of crumbs whose tags are the same entry objects, then rebuilds from
     * the first mismatch. Example: crumbs [A,B,C] and stack [A,D]: at bi=0, A matches and is kept;
     * at bi=1, B is not D, so B and C are removed, oldCrumbs becomes 1, and a crumb for D is
     * added.
     */
    private void refreshCrumbs() {
        int backStackEntries = fragmentManager.getBackStackEntryCount();
        int oldCrumbs = container.getChildCount();
        for (int bi = 0; bi < backStackEntries; bi++) {
            BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(bi);
            if (bi < oldCrumbs) {
                if (container.getChildAt(bi).getTag() == backEntry) {
                    continue;
                } else {
                    // means old crumbs need to be removed because looks like the view was replaced.
                    for (int ri = bi; ri < oldCrumbs; ri++) {
                        // The index is always bi, because each removal shifts the later children
                        // down into that slot.
                        container.removeViewAt(bi);
                    }
                    oldCrumbs = bi;
                }
            }
            // True for every index past the kept prefix, either after a mismatch or when the stack
            // has grown beyond the old crumbs.
            if (bi >= oldCrumbs) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.crumb_item, null);
                TextView crumbItemTitle = (TextView) view.findViewById(R.id.crumb_title);
                crumbItemTitle.setText(backEntry.getBreadCrumbTitle());
                // The entry itself is the identity key that later refreshes compare with ==.
                view.setTag(backEntry);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof BackStackEntry) {
                            BackStackEntry tag = (BackStackEntry) v.getTag();
                            // Flag 0 pops every entry above this one but leaves the tapped entry
                            // on the stack. The else branch pops back to the bottom entry when the
                            // tag is not an entry.
                            fragmentManager.popBackStack(tag.getId(), 0);
                        } else if (fragmentManager.getBackStackEntryCount() > 0) {
                            BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(0);
                            fragmentManager.popBackStack(backStackEntryAt.getId(), 0);
                        }
                    }
                });
                container.addView(view);
            }
        }
        // drop crumbs left over from entries that are no longer on the back stack
        int crumbs = container.getChildCount();
        // Handles a shorter stack whose entries all matched. Example: 3 crumbs and 2 entries: both
        // entries are kept in the loop above, and here crumb index 2 is removed.
        for (; crumbs > backStackEntries; crumbs--) {
            container.removeViewAt(crumbs - 1);
        }
        for (int ci = 0; ci < crumbs; ci++) {
            // Only the last crumb (ci == crumbs - 1) is active; it hides its divider, while every
            // earlier crumb shows one.
            styleCrumb(container.getChildAt(ci), ci >= crumbs - 1);
        }
        // Posted to the view's queue, so the scroll runs after this method returns and the newly
        // added crumbs have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_RIGHT);

            }
        });
    }

    /**
     * The view must contain crumb_title and crumb_divider text views, as the crumb_item layout
     * inflated in refreshCrumbs does.
     */
    public void styleCrumb(View view, final boolean active) {
        TextView crumbText = (TextView) view.findViewById(R.id.crumb_title);
        TextView crumbDivider = (TextView) view.findViewById(R.id.crumb_divider);
        if (active) {
            crumbText.setTextColor(activeColor);
            crumbDivider.setVisibility(View.GONE);
        } else {
            crumbText.setTextColor(inactiveColor);
            crumbDivider.setVisibility(View.VISIBLE);
        }
    }

}
