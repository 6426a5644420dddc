/*
 * Searches the company's members by keyword, ten per page, and lists them through
 * MemberInfoAdapter. doSearch clears the list and asks for page 1, and the adapter's load-more
 * footer asks for the next page of the same keyword. Every page goes through requestMembers, which
 * shows progress, replaces the previous use case and, on reply, appends the rows and switches the
 * list to data, empty or error state. Tapping a row opens ContactDetailActivity with that member
 * packed into an AddressListEntity.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.qt.entity.AddressListEntity;
import com.http.response.MemberInfoResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetSearchMemberUseCase;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.MemberInfoAdapter;
import unnamed.ToastUtil2;
import com.chinamobile.qt.R;

/**
 * 地址簿的搜索界面 Activity
 */

public class AddressListSearchActivity extends BaseSearchActivity {

    /**
     * Page count from the latest successful reply; load-more stops requesting once currentPage
     * goes beyond it.
     */
    int totalPages;
    MemberInfoAdapter memberAdapter;
    private String companyId;
    private GetSearchMemberUseCase searchUseCase;
    private int currentPage;
    private int pageSize;
    // The keyword searched for, whose later pages load-more asks for (the input may have changed).
    private String searchedName;

    @Override
    public void doSearch(String name) {
        memberAdapter.clear();
        // A new search starts again at the first page.
        currentPage = 1;
        searchedName = name;
        requestMembers(name);
    }

    @Override
    BaseRecyclerAdapter createAdapter() {
        memberAdapter = new MemberInfoAdapter(this);
        memberAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MemberInfoResponse.ContentBean.DataBean memberBean = memberAdapter.getItem(position);
                AddressListEntity addressListEntity = new AddressListEntity(memberBean.getUserName(), memberBean.getMobileNumber(), memberBean.getEmail(), memberBean.getUserType(), memberBean.getAvatar());
                addressListEntity.setDepartment(memberBean.getDepartName());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The entity goes in a Bundle under key_contact_entity, and the Bundle goes in the
                // intent as key_contact_bundle; these are the keys ContactDetailActivity reads.
                bundle.putSerializable("key_contact_entity", addressListEntity);
                intent.putExtra("key_contact_bundle", bundle);
                intent.setClass(AddressListSearchActivity.this, ContactDetailActivity.class);
                startActivity(intent);
            }
        });
        memberAdapter.setMore(R.layout.item_show_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPages 3, the load-more after page 3 makes currentPage 4. No
                // request is sent, and addAll(null) is handed to the adapter instead.
                currentPage++;
                if (currentPage > totalPages) {
                    memberAdapter.addAll(null);
                }
                else {
                    requestMembers(searchedName);
                }
            }
        });
        return memberAdapter;
    }

    private void requestMembers(final String name) {
        showProgress();
        // A new use case is built for every request; the one before is unsubscribed first, and
        // the latest in onDestroy.
        if (null != searchUseCase) searchUseCase.unsubscribe();
        searchUseCase = new GetSearchMemberUseCase();
        searchUseCase.setCompanyId(companyId);
        searchUseCase.setKeyWords(name);
        searchUseCase.setPageNum(currentPage);
        searchUseCase.setPageSize(pageSize);
        searchUseCase.execute(new ActivitySubscriber() {
            @Override
            public void onNext(Object o) {
                handleMemberResponse((MemberInfoResponse) o);
            }

            public void handleMemberResponse(MemberInfoResponse response) {
                if (response.isSucc()) {
                    totalPages = response.getContent().getPageTotal();
                    // Rows are appended, not replaced, so the empty state appears only when no
                    // page so far has returned any member.
                    memberAdapter.addAll(response.getContent().getData());
                    if (memberAdapter.getAllData().isEmpty()) showEmpty();
                    else showList();
                }
                else {
                    // A reply flagged as failed shows the server's message as a toast and switches
                    // the list to its error view.
                    ToastUtil2.show(AddressListSearchActivity.this, response.getMsg());
                    showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showError();
            }
        });
    }

    @Override
    protected void initData() {
        currentPage = 1;
        pageSize = 10;
        // companyId is set only when the cached user info has a non-empty openId. Otherwise it
        // stays null and searches are sent without it.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            if (userInfoResponse.getContent().getOpenId() != null && !userInfoResponse.getContent().getOpenId().isEmpty()) {
                companyId = userInfoResponse.getContent().getCompanyId();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (null != searchUseCase) searchUseCase.unsubscribe();
        super.onDestroy();
    }
}
