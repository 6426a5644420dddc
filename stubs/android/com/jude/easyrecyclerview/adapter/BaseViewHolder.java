// Stand-in for com.jude:easyrecyclerview 4.4.2 (not served by any registry), written from this app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row holder that receives its item through setData. */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Fills the row from one item; subclasses override it. */
    public void setData(M data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
