/*
 * Shows the users picked for a meeting, read from MyApplication.getSelectedUsers, with a count
 * line, and swaps between the list and an empty view. The list is rebuilt on every onResume and on
 * a native event of type "请刷新界面", so changes made elsewhere to the shared selection appear when
 * the screen shows again. The title bar action and the empty view open MeetingContactListActivity
 * and close this screen. The confirm button writes the selected user IDs to the cache under
 * toUsers.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.qt.entity.SelectYsxUser;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.UserListAdapter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.chinamobile.qt.R;

public class ParticipantsNumActivity extends AbsActivity {

    private TemplateTitle titleBar;
    private TextView countView;
    private ListView listView;
    private UserListAdapter adapter;
    private View emptyView,contentView;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_participant_num;
    }

    @Override
    protected void initView() {
        countView = (TextView) findViewById(R.id.tv_participants_num);
        // Starts at a count of 0 until refreshList fills in the real number.
        countView.setText(String.format(getResources().getString(R.string.attendMeetingNum),"0"));
        titleBar = (TemplateTitle) findViewById(R.id.template_title);
         titleBar.setMoreTextAction(this);
         titleBar.setMoreTextSize(16);
        titleBar.findViewById(R.id.icon_right).setVisibility(View.GONE);
         listView = (ListView) findViewById(R.id.list_participant);
        emptyView = findViewById(R.id.view_content_empty);
        emptyView.setOnClickListener(this);
        contentView = findViewById(R.id.rl_contentView);
        confirmButton = (Button) findViewById(R.id.btn_next);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent ev) {
        Logger.error("onRecvNativeMessage", ev.toString());
        if("请刷新界面".equals(ev.eventType)){
            refreshList();
        }
    }
    @Override
    protected void onResume() {
        // Rebuilt before super.onResume so the list reflects selections changed while this screen
        // was not in front.
        refreshList();
        super.onResume();
    }

    /**
     * A null or empty selection shows the empty view and a count of 0, and hides the list, the
     * content area and the confirm button. Otherwise a new adapter is built on the current list
     * and the count shows its size.
     */
    private void refreshList() {
        ArrayList<SelectYsxUser> list = MyApplication.getSelectedUsers();
        if (null != list && list.size() > 0) {
            adapter = new UserListAdapter(this, list);
            listView.setAdapter(adapter);
            countView.setText(String.format(getResources().getString(R.string.attendMeetingNum),String.valueOf(list.size())));
            listView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }else {
            countView.setText(String.format(getResources().getString(R.string.attendMeetingNum),String.valueOf(null != list ? list.size() : 0)));
            listView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tt_rightBtn:
            case R.id.icon_right:
            case R.id.view_content_empty:
                openContactList();
                break;
            case R.id.btn_next:
                // Joins the IDs with commas and no trailing comma; for example, users 7, 9 and 12
                // give "7,9,12". With no selected users, nothing is written and no message is
                // shown.
                String userIds = "";
                List<SelectYsxUser> list = MyApplication.getSelectedUsers();
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i<list.size()-1){
                            userIds = userIds + list.get(i).getUserId() + ",";
                        }else {
                            userIds = userIds + list.get(i).getUserId();
                        }
                    }

                    // The joined string is empty only when a single selected user has an empty ID;
                    // then the toast asks for people to be chosen and the cache is left unchanged.
                    if (!TextUtils.isEmpty(userIds)){
                        CacheManager.getInstance(this).putString("toUsers", userIds);
                    }else{
                        ToastUtil.getInstance().show("请选择人员发起会议");
                    }
                }

                break;
        }
    }

    private void openContactList() {
        startActivity(new Intent(ParticipantsNumActivity.this, MeetingContactListActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
