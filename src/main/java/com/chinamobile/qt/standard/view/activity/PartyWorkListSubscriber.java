/*
 * Receives PartyWorkListActivity's page responses and writes the results straight into the
 * activity's fields and adapter. The qualified activity.super() call makes the given activity the
 * enclosing instance of this AbsActivity.Subscriber inner class.
 */
package com.chinamobile.qt.standard.view.activity;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.PartyWorkListResponse;

import java.util.ArrayList;

class PartyWorkListSubscriber extends AbsActivity.Subscriber {

    final PartyWorkListActivity activity;

    PartyWorkListSubscriber(PartyWorkListActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        handleResponse((PartyWorkListResponse) o);
    }

    @Override
    public void onCompleted() {
        activity.recyclerView.showRecycler();
    }

    public void handleResponse(PartyWorkListResponse response) {
        activity.dataList = new ArrayList<PartyWorkListResponse.ContentBean.DataBean>();
        // A null or empty response still reaches the adapter, as an empty list, and in that case
        // totalPages keeps its earlier value.
        if(response!=null && response.getContent()!= null && response.getContent().getData() != null && response.getContent().getData().size() > 0){
            activity.dataList.addAll(response.getContent().getData());
            activity.totalPages = response.getContent().getPageTotal();
        }
        activity.adapter.setData(activity.dataList);
    }

    @Override
    public void onError(final Throwable e) {
        // finishLoading either rolls back the page number or shows the error view.
        super.onError(e);
        activity.finishLoading();
    }
}
