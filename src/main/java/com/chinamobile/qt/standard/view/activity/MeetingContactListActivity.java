/*
 * Lists meeting contacts built from the locally stored departments and users, lets the user tick
 * people and passes the ticked users on to ParticipantsNumActivity. Tapping a department that has
 * users replaces the list with that department's children. The title's right button confirms the
 * choice. It starts hidden when MyApplication's shared selection is empty, and native events
 * received on the main thread show or hide it later. The label above the list collapses or expands
 * it.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.db.MeetingDepartmentDBUtil;
import com.chinamobile.qt.db.MeetingUserDBUtil;
import com.chinamobile.qt.entity.MeetingContactInfoEntity;
import com.chinamobile.qt.entity.SelectYsxUser;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.Logger;
import unnamed.MeetingContactAdapter;
import unnamed.MeetingContactHelper;
import unnamed.MeetingContactListener;
import unnamed.NativeEventDispatcher;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.chinamobile.qt.R;

public class MeetingContactListActivity extends AbsActivity {
    private TextView expandToggle;
    private EasyRecyclerView contactList;
    private MeetingContactAdapter contactAdapter;
    private TemplateTitle titleBar;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_contact_list;
    }

    @Override
    protected void initViews() {
        expandToggle=(TextView)$(R.id.tv_meeting_contact_list_expand_toggle);
        contactList=(EasyRecyclerView)$(R.id.rv_meeting_contact_list);
        titleBar=(TemplateTitle)$(R.id.templatetitle_contact_list);
        // Routes the title's right-hand action to this activity's onClick, which handles it under
        // tt_rightBtn.
        titleBar.setMoreTextAction(this);
        titleBar.setMoreTextSize(15);

        // The shared selected-user list decides the initial state: with nothing selected there is
        // nothing to confirm.
        if(MyApplication.getSelectedUsers().size() == 0){
            titleBar.findViewById(R.id.tt_rightBtn).setVisibility(View.GONE);
        }
        contactAdapter=new MeetingContactAdapter(this, new MeetingContactListener() {
            @Override
            public void onContactSelected(MeetingContactInfoEntity contactInfo, boolean selected) {
                // Each tick or untick is recorded through MeetingContactHelper rather than in this
                // activity.
                MeetingContactHelper.setSelected(contactInfo,selected);
            }
        });
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_line_main),2));
        contactList.setAdapter(contactAdapter);

        expandToggle.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MeetingDepartmentDBUtil departmentDB=new MeetingDepartmentDBUtil(this);
        MeetingUserDBUtil userDB=new MeetingUserDBUtil(this);
        // Both tables are read in full and combined by MeetingContactHelper into the top-level
        // list.
        contactAdapter.setData(MeetingContactHelper.buildContacts(departmentDB.queryAllMeetingDepartment(),userDB.queryAllMeetingUser()));
        contactAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MeetingContactInfoEntity contactInfo=contactAdapter.getAllData().get(position);
                // Only department rows with at least one user drill down; taps on users or empty
                // departments do nothing here.
                if(!contactInfo.isUser() && contactInfo.getDepartUserNum() != 0){
                    // clear followed by setData replaces the current level instead of appending to
                    // it.
                    contactAdapter.clear();
                    contactAdapter.setData(MeetingContactHelper.buildChildContacts(contactInfo));
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_meeting_contact_list_expand_toggle:
                // INVISIBLE rather than GONE keeps the list's space in the layout while it is
                // collapsed. The arrow points right when the list is collapsed and down when it is
                // expanded.
                if (contactList.getVisibility() == View.VISIBLE) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
                    // Drawables passed to setCompoundDrawables need explicit bounds, here the
                    // drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandToggle.setCompoundDrawables(drawable, null, null, null);
                    contactList.setVisibility(View.INVISIBLE);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandToggle.setCompoundDrawables(drawable,null,null,null);
                    contactList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tt_rightBtn:
                ArrayList<SelectYsxUser> selectList= contactAdapter.getSelectedUsers();
                // The shared list is emptied before adding, so it ends up holding exactly this
                // screen's selection rather than adding to earlier ones.
                MyApplication.getSelectedUsers().clear();
                MyApplication.addSelectedUsers(selectList);
                startActivity(new Intent(this,ParticipantsNumActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onRecvNativeMessage(TXNativeEvent message) {
        if(message!=null){
            // Only these two event types toggle the confirm button; every other type leaves it
            // alone.
            if("显示确定按钮".equals(message.eventType)){
                titleBar.findViewById(R.id.tt_rightBtn).setVisibility(View.VISIBLE);
            }else if("隐藏确定按钮".equals(message.eventType)){
                titleBar.findViewById(R.id.tt_rightBtn).setVisibility(View.GONE);
            }
            // Every non-null event is forwarded to NativeEventDispatcher, whether or not it
            // changed the button.
            NativeEventDispatcher.dispatch(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Logs how many users are still selected when the screen closes.
        Logger.error("TEST"," "+MyApplication.getSelectedUsers().size());
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.error("onNewIntent","跳过来了");
        super.onNewIntent(intent);
    }
}
