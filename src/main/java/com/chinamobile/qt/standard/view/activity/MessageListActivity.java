/*
 * Shows the user's messages as a paged list, appending one page of ten at a time through
 * GetHomeMessageListUseCase into HomeMsgAdapter. Pull-to-refresh resets to page one, clears the
 * adapter and cancels any pending request before loading again. Load-more advances the page, or
 * stops once totalPages is passed. Tapping a row sends SetMessageReadUseCase and refreshes that
 * row when the server reports success. Leaving through the title back button or the system back
 * key posts a "backToHomeActivity" TXNativeEvent on EventBus.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chinamobile.qt.entity.HomeMsgEntity;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.DefaultSubscriber;
import com.http.response.HomeMessageResponse;
import com.http.response.SetMessageReadResponse;
import com.http.useCase.GetHomeMessageListUseCase;
import com.http.useCase.SetMessageReadUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import org.greenrobot.eventbus.EventBus;
import unnamed.HomeMsgAdapter;
import com.chinamobile.qt.R;

public class MessageListActivity extends AbsActivity {
    private TemplateTitle titleBar;
    private EasyRecyclerView recyclerView;
    private HomeMsgAdapter adapter;
    private GetHomeMessageListUseCase messageListUseCase;
    private SetMessageReadUseCase setReadUseCase;

    private ArrayList<HomeMsgEntity> messageList;

    /**
     * 1-based page number; advanced before a load-more request and stepped back when that request
     * fails.
     */
    private int currentPage;
    /**
     * Taken from the latest response; stays 0 until the first page arrives.
     */
    private int totalPages;

    private int pageSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        // Set here, before any request reads them.
        currentPage = 1;
        pageSize = 10;



        titleBar = (TemplateTitle) findViewById(R.id.message_list_title);
        recyclerView = (EasyRecyclerView) findViewById(R.id.message_list_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.divider), 22));


        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The activity finishes and then posts the event; onBackPressed posts the same
                // event for the system back key.
                EventBus.getDefault().post(new TXNativeEvent("backToHomeActivity"));
            }
        });

        adapter = new HomeMsgAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                adapter.clear();
                // Cancels the pending request so an older page cannot be appended after the clear.
                if(messageListUseCase != null) {
                    messageListUseCase.unsubscribe();
                }
                loadMessages();
            }
        });
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                // With totalPages 3, the load-more after page three makes currentPage 4, so
                // addAll(null) is called and no request is made. The counter keeps rising on
                // further load-mores.
                if(currentPage > totalPages) {
                    adapter.addAll(null);
                } else {
                    loadMessages();
                }

            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.theme_red));
    }

    @Override
    protected void initData() {
        getIntent();
        loadMessages();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // position comes from the adapter and indexes getAllData directly.
                markMessageRead(position);
            }
        });

    }

    private void markMessageRead(final int position) {
        // Returns when the adapter is empty; position is taken to be in range.
        if(adapter == null || adapter.getAllData() == null || adapter.getAllData().size() <= 0) return;
        final String msgId = ((HomeMsgEntity)adapter.getAllData().get(position)).getMsgRecordId();
        // A new use case is made on each tap, and the field keeps only the latest one for
        // onDestroy to cancel.
        setReadUseCase = new SetMessageReadUseCase();
        setReadUseCase.setMessageId(msgId);
        setReadUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
            }

            @Override
            public void onNext(Object o) {
                handleResponse((SetMessageReadResponse)o);
            }

            public void handleResponse(SetMessageReadResponse response) {
                if(response == null) return;
                // Only a successful response updates the row; msgId is passed to notifyItemChanged
                // as the change payload.
                if(!response.isSucc()) return;
                //回调成功了
                adapter.notifyItemChanged(position, msgId);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadMessages() {
        messageListUseCase = new GetHomeMessageListUseCase();
        messageListUseCase.setPageNum(currentPage);
        messageListUseCase.setPageSize(pageSize);

        messageListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                recyclerView.showError();
                // Rolls the page back so the next load-more asks for the same page again; if page
                // 3 fails, currentPage goes back to 2. Page 1 is never rolled back.
                if(currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onNext(Object o) {
                handleResponse((HomeMessageResponse)o);
            }

            public void handleResponse(HomeMessageResponse response) {
                if(response == null || response.getContent() == null) return;
                // Refreshed on every response, so a later page can change where load-more stops.
                totalPages = response.getContent().getPageTotal();
                messageList = new ArrayList<>();
                // getData is read without a null check, so content must carry a list.
                for(int i=0; i<response.getContent().getData().size(); i++) {
                    HomeMessageResponse.ContentBean.DataBean bean = response.getContent().getData().get(i);

                    HomeMsgEntity msgEntity = new HomeMsgEntity(
                            bean.getTypeName(),
                            bean.getMessageTitle(),
                            bean.isRead(),
                            bean.getMessageContent(),
                            bean.getUpdateTime(),
                            bean.getMessageType(),
                            bean.getMessageRecordId());
                    messageList.add(msgEntity);
                }
                // Appends to what is already shown; refresh empties the adapter first.
                adapter.addAll(messageList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both requests are cancelled so their callbacks do not run against a destroyed activity.
        if(messageListUseCase != null) {
            messageListUseCase.unsubscribe();
            messageListUseCase = null;
        }
        if(setReadUseCase != null) {
            setReadUseCase.unsubscribe();
            setReadUseCase = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first, and then the event is posted.
        EventBus.getDefault().post(new TXNativeEvent("backToHomeActivity"));
    }
}
