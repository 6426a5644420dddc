// Stand-in for com.jude:easyrecyclerview 4.4.2 (not served by any registry), written from this app's calls.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A list with pull-to-refresh and three state views. The RecyclerView sits in a SwipeRefreshLayout;
 * a progress spinner, an empty text and an error text share the same frame. Exactly one of the
 * four is shown: the list (at start and after showRecycler), or one of the state views. Pulling
 * to refresh is off until setRefreshListener is called.
 */
public class EasyRecyclerView extends FrameLayout {
    private SwipeRefreshLayout swipeToRefresh;
    private RecyclerView recyclerView;
    private View progressView;
    private View emptyView;
    private View errorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The progress, empty and error views are fixed here, and no layout attributes are read from
     * attrs, unlike EasyRecyclerView, which takes these views from its layout_progress,
     * layout_empty and layout_error attributes.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeToRefresh = new SwipeRefreshLayout(context);
        swipeToRefresh.addView(recyclerView);
        swipeToRefresh.setEnabled(false);
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = stateText(context, "暂无数据");
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = stateText(context, "加载失败，请下拉刷新");
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showOnly(swipeToRefresh);
    }

    private static TextView stateText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * In a scrolling parent (height left open, e.g. a list below an article in a ScrollView) the
     * list is as tall as its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                && swipeToRefresh.getVisibility() == VISIBLE) {
            recyclerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(getMeasuredHeight(), recyclerView.getMeasuredHeight());
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A RecyclerArrayAdapter is shown through its row adapter (headers, items, paging footer). As
     * the library's data observer does, a change that leaves items in the adapter shows the list
     * (e.g. after showProgress); an empty adapter is left to the screen's own showEmpty/showError.
     */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        RecyclerView.Adapter rows = adapter;
        if (adapter instanceof RecyclerArrayAdapter) {
            rows = ((RecyclerArrayAdapter) adapter).getRowAdapter();
        }
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int count = adapter instanceof RecyclerArrayAdapter
                        ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
                if (count > 0) {
                    showRecycler();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
        recyclerView.setAdapter(rows);
    }

    /** Turns pull-to-refresh on and reports each pull to the listener. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setEnabled(true);
        swipeToRefresh.setOnRefreshListener(listener);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.removeOnItemTouchListener(listener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
    }

    public void showError() {
        showOnly(errorView);
    }

    public void showEmpty() {
        showOnly(emptyView);
    }

    public void showProgress() {
        showOnly(progressView);
    }

    public void showRecycler() {
        showOnly(swipeToRefresh);
    }

    /** Shows one child of the frame, hides the others and ends a running pull-to-refresh. */
    private void showOnly(View shown) {
        swipeToRefresh.setRefreshing(false);
        swipeToRefresh.setVisibility(shown == swipeToRefresh ? VISIBLE : GONE);
        progressView.setVisibility(shown == progressView ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
    }
}
