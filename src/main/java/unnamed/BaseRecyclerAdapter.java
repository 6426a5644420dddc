/*
 * Adds alias methods over RecyclerArrayAdapter, so screens written against different names reach
 * the same item and footer calls. It keeps no state of its own; every call passes straight to the
 * library adapter.
 */
package unnamed;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Collection;
import java.util.List;

/**
 * The app's list adapter base: EasyRecyclerView's RecyclerArrayAdapter (items, paging footer,
 * headers, item clicks) plus the other names the screens use for the same calls. Subclasses
 * create their holders in onCreateViewHolder and bind them in onBindViewHolder (or in the
 * holder's setData), reading getDataList().
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerArrayAdapter<T> {

    /** The load-more listener under another name. */
    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    /** The items themselves (not a copy). */
    public List<T> getDataList() {
        // Editing the returned list directly bypasses the adapter's notify calls, so the caller
        // must refresh the view itself.
        return getItems();
    }

    /** Same as addAll: appends a page; null or an empty list ends paging. */
    public void setData(Collection<? extends T> data) {
        addAll(data);
    }

    /** Same as setMore. */
    public void setMoreView(int layoutRes, OnLoadMoreListener listener) {
        setMore(layoutRes, listener);
    }

    /** Same as setMore. */
    public void setLoadMoreLayout(int layoutRes, OnLoadMoreListener listener) {
        setMore(layoutRes, listener);
    }

    /** Same as setNoMore. */
    public void setNoMoreView(int layoutRes) {
        setNoMore(layoutRes);
    }

    /** Same as setNoMore. */
    public void setNoMoreLayout(int layoutRes) {
        setNoMore(layoutRes);
    }

    /** Same as setNoMore (the screens pass the no-more layout here). */
    public void setEmptyView(int layoutRes) {
        setNoMore(layoutRes);
    }

    /** The "more" footer layout alone; the listener is the one already set (see setErrorView). */
    public void setProgressView(int layoutRes) {
        // Only the layout changes; the current load-more listener is passed back unchanged.
        setMore(layoutRes, getLoadMoreListener());
    }

    /** The error footer layout, and the load-more listener; the "more" layout is kept. */
    public void setErrorView(int layoutRes, OnLoadMoreListener listener) {
        setError(layoutRes);
        // setError changes only the error footer, so setMore is called again with the current more
        // layout; this swaps in the new listener while leaving that layout as it was.
        setMore(getMoreLayout(), listener);
    }
}
