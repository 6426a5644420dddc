// Stand-in for com.jude:easyrecyclerview 4.4.2 (not served by any registry), written from this app's calls.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group headers for a list. Rows with the same header id (from the IStickyHeaderAdapter) form a
 * group; space for the header is left above the first row of each group and the header is drawn
 * there, and the header of the topmost visible group stays pinned at the top of the list until the
 * next group's header pushes it out. A negative header id means no header. With
 * setIncludeHeader(false) the header and footer rows of a RecyclerArrayAdapter get no header.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface IStickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T viewHolder, int position);
    }

    private final IStickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<Long, RecyclerView.ViewHolder>();
    private boolean includeHeader = true;
    /** Header id and bounds (left, top, right, bottom) of each header drawn by the last onDrawOver. */
    private final List<long[]> drawnHeaders = new ArrayList<long[]>();

    public StickyHeaderDecoration(IStickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    public void setIncludeHeader(boolean includeHeader) {
        this.includeHeader = includeHeader;
    }

    private long headerId(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        RecyclerView.Adapter list = parent.getAdapter();
        if (!includeHeader && list instanceof RecyclerArrayAdapter.RowAdapter
                && ((RecyclerArrayAdapter.RowAdapter) list).itemPosition(position) < 0) {
            return -1;
        }
        return adapter.getHeaderId(position);
    }

    /** True if the row starts a group. */
    private boolean startsGroup(RecyclerView parent, int position) {
        long id = headerId(parent, position);
        return id >= 0 && (position == 0 || headerId(parent, position - 1) != id);
    }

    /** The header view for the row's group, bound to that row and laid out to the list's width. */
    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        long id = headerId(parent, position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                parent.getPaddingLeft() + parent.getPaddingRight(), lp.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                parent.getPaddingTop() + parent.getPaddingBottom(), lp.height);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = startsGroup(parent, position) ? header(parent, position).getHeight() : 0;
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawnHeaders.clear();
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        // Headers of groups starting below the top row.
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(parent, position)) {
                View header = header(parent, position);
                draw(c, header, headerId(parent, position), left, child.getTop() + Math.round(child.getTranslationY()) - header.getHeight());
            }
        }
        if (count == 0) {
            return;
        }
        // The pinned header of the top row's group, drawn last so it covers the others.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        long id = headerId(parent, position);
        if (id < 0) {
            return;
        }
        View pinned = header(parent, position);
        int height = pinned.getHeight();
        int top = Math.max(parent.getPaddingTop(), first.getTop() + Math.round(first.getTranslationY()) - height);
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            int next = parent.getChildAdapterPosition(child);
            long nextId = headerId(parent, next);
            if (nextId >= 0 && nextId != id && startsGroup(parent, next)) {
                int nextHeaderTop = child.getTop() + Math.round(child.getTranslationY())
                        - header(parent, next).getHeight();
                top = Math.min(top, nextHeaderTop - height);
                break;
            }
        }
        header(parent, position);
        draw(c, pinned, id, left, top);
    }

    /**
     * The id of the header drawn at a point of the list (in the list's coordinates), or -1 if no
     * header is drawn there. The pinned header, drawn last, covers the others.
     */
    public long findHeaderIdUnder(float x, float y) {
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            long[] h = drawnHeaders.get(i);
            if (x >= h[1] && x < h[3] && y >= h[2] && y < h[4]) {
                return h[0];
            }
        }
        return -1;
    }

    private void draw(Canvas c, View header, long id, int left, int top) {
        drawnHeaders.add(new long[]{id, left, top, left + header.getWidth(), top + header.getHeight()});
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }
}
