/*
 * Shows the signed-in user's favourites in a pull-to-refresh list and lets them select items and
 * delete them on the server. initData reads openId and companyId from the cached "userInfo"
 * object. onResume and onRefresh call loadFavourites, which appends the server results to
 * favouriteList and hands that list to FavouriteAdapter. The title button toggles edit mode by
 * posting message 1 or 0 to handler, and handleMessage switches the adapter and the bottom bar; a
 * tap on an item then either toggles its check box or opens the detail web page. In edit mode
 * favouriteList, selectedIds, selectedCount and the adapter's static checked-state map move
 * together, and after a successful delete removeSelectedItems drops the checked rows and rebuilds
 * that map.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.DefaultSubscriber;
import com.http.response.FavouriteDeleteResponse;
import com.http.response.MyFavouriteResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.FavouriteDeleteUseCase;
import com.http.useCase.MyFavouriteUseCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CacheManager;
import unnamed.DensityUtil;
import unnamed.FavouriteAdapter;
import unnamed.MessageDialog;
import unnamed.ToastUtil;
import com.chinamobile.qt.R;
import com.http.ApiService;

/**
 * 我的收藏
 */

public class MyFavouriteActivity extends AbsActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;  //下拉刷新
    private ListView listView;
    private TextView emptyView;
    private TextView selectAllView, deleteView, editActionView;  //全选,删除,编辑操作
    private RelativeLayout bottomBar;
    private TemplateTitle titleBar;
    private MyFavouriteUseCase favouriteUseCase;
    private FavouriteDeleteUseCase deleteUseCase;
    private FavouriteAdapter favouriteAdapter; //adapter
    private String openId;  //用户openID
    private String companyId;
    private List<MyFavouriteResponse.ContentBean> favouriteList;
    private List<String> selectedIds;  //选中的项id
    /**
     * Read by onResume, the adapter and removeSelectedItems, but changed only in handleMessage, so
     * it flips when the posted message is processed rather than during the click itself.
     */
    boolean editMode = false;  //编辑模式, false 编辑不可用, ture编辑可用
    /**
     * Drives the delete button, which is enabled and red only above zero, and the select-all
     * label, which shows unselect-all when the count equals favouriteList.size().
     */
    private int selectedCount = 0;  //已选中的个数

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green));
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        selectAllView = (TextView) findViewById(R.id.text_selectAll);
        deleteView = (TextView) findViewById(R.id.text_delete);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_action);
        titleBar = (TemplateTitle) findViewById(R.id.title);
        titleBar.setMoreTextAction(MyFavouriteActivity.this);
        titleBar.setMoreTextSize(16);

        // The edit/back button lives inside the title view; it stays hidden until loadFavourites
        // receives at least one favourite.
        editActionView = (TextView) titleBar.findViewById(R.id.tt_rightBtn);
        editActionView.setVisibility(View.GONE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_favourite;
    }

    @Override
    protected void initData() {
        // Assumes a UserInfoResponse was cached under "userInfo" before this screen opens; a
        // missing entry would fail on getContent().
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        openId = userInfoResponse.getContent().getOpenId();
        companyId = userInfoResponse.getContent().getCompanyId();

        // Unless editMode was set earlier, this takes the else branch: refresh enabled, the title
        // button reading edit, and the bottom bar hidden.
        if (editMode) {
            refreshLayout.setEnabled(false);
            titleBar.setMoreText(getResources().getString(R.string.title_back));
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnabled(true);
            titleBar.setMoreText(getResources().getString(R.string.title_edit));
            bottomBar.setVisibility(View.GONE);
        }


        favouriteList = new ArrayList<>();
        selectedIds = new ArrayList<>();
        // The adapter is created here but is attached to listView only once a non-empty response
        // arrives in loadFavourites.
        favouriteAdapter = new FavouriteAdapter(this.getApplicationContext(), editMode);


        // The activity handles these clicks itself; onClick dispatches on the view id.
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume during editing skips the reload, because loadFavourites clears the adapter's
        // items while a selection is in progress.
        if (!editMode) {
            loadFavourites();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {  //编辑模式
            favouriteAdapter.setData(true, favouriteList);
            favouriteAdapter.notifyDataSetChanged();
            editMode = true;
            bottomBar.setVisibility(View.VISIBLE);
        } else if (msg.what == 0) {   //取消编辑模式
            favouriteAdapter.setData(false, favouriteList);
            favouriteAdapter.notifyDataSetChanged();
            editMode = false;
            bottomBar.setVisibility(View.GONE);
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The current title text decides the direction. The edit label enters edit mode,
            // disabling refresh so a pull cannot reload the list mid-selection and reserving the
            // bottom margin. The back label leaves edit mode and drops the selection count and
            // ids. The delete button and select-all label are then refreshed from selectedCount.
            case R.id.tt_rightBtn:  //编辑, 取消
                if (getResources().getString(R.string.title_edit).equals(titleBar.getMoreText())) {
                    refreshLayout.setEnabled(false);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    titleBar.setMoreText(getResources().getString(R.string.title_back));
                    //设置列表的margin,bottom
                    updateListLayout(1);
                } else if (getResources().getString(R.string.title_back).equals(titleBar.getMoreText())) {
                    refreshLayout.setEnabled(true);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    titleBar.setMoreText(getResources().getString(R.string.title_edit));
                    updateListLayout(0);

                    this.selectedCount = 0;
                    selectedIds.clear();
                }
                if (selectedCount > 0) {
                    deleteView.setEnabled(true);
                    deleteView.setTextColor(Color.RED);
                } else {
                    deleteView.setEnabled(false);
                    deleteView.setTextColor(Color.GRAY);
                }

                // With an empty list and nothing selected, 0 equals 0, so the label reads
                // unselect-all.
                if (selectedCount == favouriteList.size()) {
                    selectAllView.setText(getResources().getString(R.string.text_unselect_all));
                } else {
                    selectAllView.setText(getResources().getString(R.string.text_select_all));
                }
                break;
            case R.id.text_selectAll:  //全选
                // The label text, not a flag, records whether everything is selected. Selecting
                // all marks every row that has a non-null content id in the shared checked-state
                // map, collects its id, and sets selectedCount to the full list size. Deselecting
                // marks every position false and empties the ids.
                if (getResources().getString(R.string.text_select_all).equals(selectAllView.getText())) {
                    selectAllView.setText(getResources().getString(R.string.text_unselect_all));
                    selectedIds.clear();
                    for (int i = 0; i < favouriteList.size(); i++) {
                        if (favouriteList.get(i).getContentId() != null) {
                            FavouriteAdapter.getCheckedStates().put(i, true);
                            selectedIds.add(favouriteList.get(i).getContentId());
                        }
                    }
                    favouriteAdapter.notifyDataSetChanged();
                    this.selectedCount = favouriteList.size();
                } else {
                    selectAllView.setText(getResources().getString(R.string.text_select_all));
                    for (int i = 0; i < favouriteList.size(); i++) {
                        FavouriteAdapter.getCheckedStates().put(i, false);
                    }
                    selectedIds.clear();
                    favouriteAdapter.notifyDataSetChanged();

                    this.selectedCount = 0;
                }
                if (selectedCount > 0) {
                    deleteView.setEnabled(true);
                    deleteView.setTextColor(Color.RED);
                } else {
                    deleteView.setEnabled(false);
                    deleteView.setTextColor(Color.GRAY);
                }
                break;
            case R.id.text_delete:  //删除
                showDeleteDialog();
                break;


        }
    }

    /**
     * 删除确认框
     */
    private void showDeleteDialog() {
        // Cancel only dismisses the dialog. OK dismisses it and starts the server delete, so local
        // rows are removed only after the server reports success.
        final MessageDialog.Builder builder = new MessageDialog.Builder(this, false);
        builder.setMessage(getResources().getString(R.string.text_sure_to_delete_favourite));
        builder.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                deleteFavourites();
            }
        });
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        builder.show();
    }

    /**
     * 删除列表中选中的项
     */
    private void removeSelectedItems() {
        // Walks positions from the highest index down, so removing entry i never shifts the index
        // of a checked entry still to be visited. Example: with positions 1 and 3 checked in a
        // list of five, removing 3 first leaves index 1 pointing at the same item. Relies on the
        // map holding one entry for each position from 0 to size-1.
        HashMap<Integer, Boolean> states = favouriteAdapter.getCheckedStates();
        for (int i = states.size() - 1; i >= 0; i--) {
            if (states.get(i)) {
                favouriteList.remove(i);
                selectedCount--;
            }
        }

        //重置map
        states.clear();
        // Rebuilds the map with a false entry for each remaining position, so its indices line up
        // with the shorter list.
        for (int i = 0; i < favouriteList.size(); i++) {
            states.put(i, false);
        }

        favouriteAdapter.setData(editMode, favouriteList);
        favouriteAdapter.notifyDataSetChanged();


        // Deleting the last favourite hides the edit controls and shows the empty view, but
        // editMode itself is left unchanged.
        if (favouriteList.size() == 0) {
            bottomBar.setVisibility(View.GONE);
            editActionView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        if (selectedCount > 0) {
            deleteView.setEnabled(true);
            deleteView.setTextColor(Color.RED);
        } else {
            deleteView.setEnabled(false);
            deleteView.setTextColor(Color.GRAY);
        }
    }

    /**
     * 删除收藏
     */
    private void deleteFavourites() {
        // A new use case is created for each delete, so onDestroy unsubscribes the most recent
        // request; it sends the collected selectedIds together with openId.
        deleteUseCase = new FavouriteDeleteUseCase();

        deleteUseCase.setList(selectedIds);
        deleteUseCase.setOpenId(openId);
        deleteUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((FavouriteDeleteResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleResponse(FavouriteDeleteResponse response) {
                super.onNext(response);
                // A response that is not successful leaves the list and the selection as they
                // were; errors go only through the default subscriber handling.
                if (response.isSucc()) {
                    removeSelectedItems();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty content id only shows a toast, in either mode.
        Object cId = favouriteList.get(position).getContentId();

        if (cId == null) {
            ToastUtil.getInstance().show("记录不存在");
        } else {
            String contentId = cId.toString();
            if (TextUtils.isEmpty(contentId)) {
                ToastUtil.getInstance().show("记录不存在");
            } else {
                if (editMode) {
                    // The row's view holder supplies the check box. Its new state is written by
                    // position into the shared checked-state map, and the id is added or removed
                    // so that selectedIds follows the checked rows.
                    FavouriteAdapter.FavouriteViewHolder holder = (FavouriteAdapter.FavouriteViewHolder) view.getTag();
                    holder.checkBox.toggle();
                    FavouriteAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());

                    if (holder.checkBox.isChecked()) {
                        selectedCount += 1;
                        selectedIds.add((String) cId);
                    } else {
                        selectedCount -= 1;
                        selectedIds.remove(cId);
                    }

                    if (selectedCount == favouriteList.size()) {
                        selectAllView.setText(getResources().getString(R.string.text_unselect_all));
                    } else {
                        selectAllView.setText(getResources().getString(R.string.text_select_all));
                    }

                    if (selectedCount > 0) {
                        deleteView.setEnabled(true);
                        deleteView.setTextColor(Color.RED);
                    } else {
                        deleteView.setEnabled(false);
                        deleteView.setTextColor(Color.GRAY);
                    }

                } else {
                    // The detail page is a web view at Base_URL plus "content/", and
                    // WebViewActivity receives a JavaScript call string under
                    // "key_webView_function". Each argument is escaped before it is placed between
                    // single quotes, so a quote or backslash in a value becomes a backslash-u
                    // escape instead of ending the literal.
                    String token = MyApplication.getLoginToken();

                    String orgCode = CacheManager.get(this).getAsString("orgCode");

                    //方法
                    String jsFunction = "getContent('" + escapeJsString(token) + "','" + escapeJsString(contentId) + "','" + escapeJsString(openId) + "','" + escapeJsString(companyId) + "','" + escapeJsString(orgCode) + "')";

                    Intent intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("web_view_urls", ApiService.Base_URL + "content/");
                    intent.putExtra("template_title", getResources().getString(R.string.content_detail_title));
                    intent.putExtra("key_webView_function", jsFunction);
                    intent.putExtra("contentId", contentId);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * 转义为JavaScript单引号字符串内容
     */
    private static String escapeJsString(String value) {
        // String.valueOf turns a null argument into the four letters null. ASCII letters and
        // digits pass through unchanged; every other char becomes a backslash-u escape of its
        // UTF-16 code unit, zero-padded to four lowercase hex digits. Example: for the apostrophe
        // Integer.toHexString gives "27", padded to "0027", so a'b becomes a, then backslash u 0 0
        // 2 7, then b. A character outside the BMP comes out as two escapes, one per surrogate.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    public void onRefresh() {
        loadFavourites();
    }

    /**
     * 获取我的收藏
     */
    private void loadFavourites() {
        // favouriteAdapter is null only before initData has run. The adapter's items are cleared
        // before the request, and the response handler appends to favouriteList; a new use case
        // per call lets onDestroy unsubscribe the most recent one.
        if (favouriteAdapter != null) {
            favouriteAdapter.clearItems();
        }
        favouriteUseCase = new MyFavouriteUseCase();

        favouriteUseCase.setOpenId(openId);
        favouriteUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((MyFavouriteResponse) o);
            }

            @Override
            public void onCompleted() {
                // Both completion and error stop the pull-to-refresh spinner; errors are also
                // passed to exceptionHandler.
                super.onCompleted();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
                refreshLayout.setRefreshing(false);
            }

            public void handleResponse(MyFavouriteResponse response) {
                super.onNext(response);

                List<MyFavouriteResponse.ContentBean> favourites = response.getContent();
                // Only a non-empty result attaches the adapter and shows the edit button; a null
                // or empty list hides the edit button and shows the empty view.
                if (favourites != null && favourites.size() > 0) {
                    for (int i = 0; i < favourites.size(); i++) {
                        favouriteList.add(favourites.get(i));
                    }


                    favouriteAdapter.setData(editMode, favouriteList);
                    listView.setAdapter(favouriteAdapter);

                    favouriteAdapter.notifyDataSetChanged();

                    editActionView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    editActionView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 根据是否为编辑模式, 更新列表的布局
     *
     * @param state 1 编辑模式, 0 非编辑模式
     */
    private void updateListLayout(int state) {
        // The refresh layout always gets a 75dp top margin. In edit mode (state 1) it also gets a
        // 41dp bottom margin, leaving room for the bottom bar that handleMessage shows. Fresh
        // params replace the old ones, so state 0 drops the bottom margin again.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dip2px(this, 75.0F);
        if (state == 1) {
            layoutParams.bottomMargin = DensityUtil.dip2px(this, 41.0F);
        }
        refreshLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the last load and delete requests stops their callbacks from touching this
        // activity's views after it is destroyed.
        if (favouriteUseCase != null) {
            favouriteUseCase.unsubscribe();
            favouriteUseCase = null;
        }

        if (deleteUseCase != null) {
            deleteUseCase.unsubscribe();
            deleteUseCase = null;
        }

        super.onDestroy();
    }
}
