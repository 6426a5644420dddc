// Stand-in for com.jude:easyrecyclerview 4.4.2 (not served by any registry), written from this app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An adapter over a list of items, with optional header rows and a footer row for paging.
 * <p>
 * The adapter itself describes the items only: subclasses create their holders in
 * onCreateViewHolder and may override getItemCount, getItemViewType and onBindViewHolder, all in
 * item positions (by default one row per item, bound through BaseViewHolder.setData). The rows the
 * list shows come from getRowAdapter(), which EasyRecyclerView.setAdapter installs: the headers,
 * then the item rows, then the footer.
 * <p>
 * Paging: after setMore the footer is the "more" layout; when it is shown the load-more listener
 * is called once, and the next addAll (or add) answers that call: items keep paging on, no items
 * (or null) switch the footer to the setNoMore layout. clear() starts paging again. The footer is
 * shown only below at least one item row.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A header row: its view is created once per holder and bound on every display. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private static final int TYPE_MORE = -101;
    private static final int TYPE_NO_MORE = -102;
    /** Header i has view type TYPE_HEADER - i. */
    private static final int TYPE_HEADER = -1000;

    private final Context context;
    private final List<T> items = new ArrayList<T>();
    private final List<ItemView> headers = new ArrayList<ItemView>();
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreLayout;
    private int noMoreLayout;
    private boolean noMore;
    private boolean loading;
    private RowAdapter rowAdapter;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Number of item rows; one per item unless a subclass says otherwise. */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Binds the item row at an item position; by default hands the item to the holder. */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    /** Binds an item row for a partial change; by default a full bind (the method above). */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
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

    /** Appends one item; null ends paging like an empty addAll. */
    public void add(T item) {
        addAll(item == null ? null : Collections.singletonList(item));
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

    /** The items themselves, for subclasses that read them while binding. */
    protected List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Number of items, header and footer rows not counted. */
    public int getCount() {
        return items.size();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    protected int getMoreLayout() {
        return moreLayout;
    }

    protected OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
        notifyDataSetChanged();
    }

    /**
     * The error footer of a paused page load. Nothing in this app pauses paging (a failed page
     * leaves the "more" footer in place), so the layout is not used.
     */
    public void setError(int layoutRes) {
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /** Positions given to the listener are item positions (headers not counted). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The adapter for the RecyclerView: header rows, item rows, footer row. Always the same one. */
    public RowAdapter getRowAdapter() {
        if (rowAdapter == null) {
            rowAdapter = new RowAdapter();
        }
        return rowAdapter;
    }

    /** The footer's view type, or 0 for no footer. */
    private int footerType() {
        if (getItemCount() == 0) {
            return 0;
        }
        if (noMore) {
            return noMoreLayout != 0 ? TYPE_NO_MORE : 0;
        }
        return moreLayout != 0 && loadMoreListener != null ? TYPE_MORE : 0;
    }

    /**
     * The rows of a RecyclerArrayAdapter as the RecyclerView sees them. Changes reported on the
     * RecyclerArrayAdapter (its own notify calls or a subclass's) reach these rows: item changes
     * (with their payloads) on the same items, anything else as a change of all rows.
     */
    public final class RowAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        RowAdapter() {
            RecyclerArrayAdapter.this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(headers.size() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(headers.size() + positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /** The item position of a row, or -1 for a header or footer row. */
        public int itemPosition(int row) {
            int position = row - headers.size();
            return position >= 0 && position < RecyclerArrayAdapter.this.getItemCount() ? position : -1;
        }

        @Override
        public int getItemCount() {
            return headers.size() + RecyclerArrayAdapter.this.getItemCount() + (footerType() != 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int row) {
            if (row < headers.size()) {
                return TYPE_HEADER - row;
            }
            int position = itemPosition(row);
            return position >= 0 ? RecyclerArrayAdapter.this.getItemViewType(position) : footerType();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
                int layout = viewType == TYPE_MORE ? moreLayout : noMoreLayout;
                View footer = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new BaseViewHolder<Object>(footer);
            }
            if (viewType <= TYPE_HEADER && TYPE_HEADER - viewType < headers.size()) {
                return new BaseViewHolder<Object>(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
            }
            final BaseViewHolder holder = RecyclerArrayAdapter.this.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = itemPosition(holder.getAdapterPosition());
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            return holder;
        }

        /** Item rows get the payloads of partial changes (see the RecyclerView.Adapter method). */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int row, List<Object> payloads) {
            int position = itemPosition(row);
            if (position >= 0) {
                RecyclerArrayAdapter.this.onBindViewHolder(holder, position, payloads);
            } else {
                onBindViewHolder(holder, row);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int row) {
            if (row < headers.size()) {
                headers.get(row).onBindView(holder.itemView);
                return;
            }
            int position = itemPosition(row);
            if (position >= 0) {
                RecyclerArrayAdapter.this.onBindViewHolder(holder, position);
                return;
            }
            if (getItemViewType(row) == TYPE_MORE && !loading) {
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
        }
    }
}
