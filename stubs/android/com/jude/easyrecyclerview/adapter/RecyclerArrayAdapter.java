// Stand-in for com.jude:easyrecyclerview 4.4.2 (not served by any registry), written from this app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of items with an optional footer row for paging. After setMore the last
 * row is the "more" layout; when it is shown, the load-more listener is called once, and the next
 * addAll answers that call: items keep paging on, no items (or null) switch the footer to the
 * setNoMore layout. clear() starts paging again. Footers are shown only below at least one item.
 * Subclasses create their item holders in OnCreateViewHolder; items reach them through setData.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_MORE = -101;
    private static final int TYPE_NO_MORE = -102;

    private final Context context;
    private final List<T> items = new ArrayList<T>();
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreLayout;
    private int noMoreLayout;
    private boolean noMore;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    /** Creates the holder for an item row. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    /** Appends the items; null or none ends paging (see the class comment). */
    public void addAll(Collection<? extends T> collection) {
        loading = false;
        if (collection == null || collection.isEmpty()) {
            noMore = true;
        } else {
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        noMore = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void removeAll() {
        clear();
    }

    /** A copy of the items. */
    public List<T> getAllData() {
        return new ArrayList<T>(items);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Number of items, footer not counted. */
    public int getCount() {
        return items.size();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private int footerType() {
        if (items.isEmpty()) {
            return 0;
        }
        if (noMore) {
            return noMoreLayout != 0 ? TYPE_NO_MORE : 0;
        }
        return moreLayout != 0 && loadMoreListener != null ? TYPE_MORE : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : footerType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            int layout = viewType == TYPE_MORE ? moreLayout : noMoreLayout;
            View footer = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new BaseViewHolder<Object>(footer);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position >= items.size()) {
            if (getItemViewType(position) == TYPE_MORE && !loading) {
                loading = true;
                // Called after the current layout pass, so the listener may change the data.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at != RecyclerView.NO_POSITION && at < items.size()) {
                    itemClickListener.onItemClick(at);
                }
            }
        });
        holder.setData(getItem(position));
    }
}
