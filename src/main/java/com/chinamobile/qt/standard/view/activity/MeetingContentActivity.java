/*
 * Shows the meeting notice held in MyApplication (name, start, end and place) and opens
 * MeetingContactListActivity from its contact button. The start and end values are each split at a
 * space into separate date and time fields. Each time the screen resumes, the shared selected-user
 * list is cleared, so a new pick starts empty.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.qt.entity.MeetingNoticeEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.R;

public class MeetingContentActivity extends AbsActivity{
    private Button contactButton;
    private TextView meetingNameView;
    private TextView startDateView;
    private TextView startTimeView;
    private TextView endDateView;
    private TextView endTimeView;
    private TextView locationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_note_content;
    }

    @Override
    protected void initViews() {
        meetingNameView=(TextView)$(R.id.tv_meeting_note_name);
        startDateView=(TextView)$(R.id.tv_meeting_start_date);
        startTimeView=(TextView)$(R.id.tv_meeting_start_time);
        endDateView=(TextView)$(R.id.tv_meeting_end_date);
        endTimeView=(TextView)$(R.id.tv_meeting_end_time);
        locationView=(TextView)$(R.id.tv_meeting_note_place);
        contactButton=(Button)$(R.id.btn_meeting_contact_number);
        contactButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The notice must be stored in MyApplication before this screen starts; if it is null, all
        // fields keep their layout text.
        MeetingNoticeEntity noticeEntity= MyApplication.getMeetingNotice();
        if(noticeEntity!=null){
            String meetingName=noticeEntity.getMeetingName();
            String startTimeStr=noticeEntity.getStartTime();
            String endTimeStr=noticeEntity.getEndTime();
            String location=noticeEntity.getLocation();
            if(!TextUtils.isEmpty(meetingName)){
                meetingNameView.setText(meetingName);
            }else{
                meetingNameView.setText("");
            }
            // An empty start value leaves both start views untouched, unlike name and place, which
            // are set to "" when empty; the end value works the same way.
            if(!TextUtils.isEmpty(startTimeStr)){
                if(startTimeStr.contains(" ")){
                    // Example: "A B" gives date "A" and time "B". Any parts after a second space
                    // are ignored, and the value needs text after its first space for index 1 to
                    // exist.
                    String[] startTime=startTimeStr.split(" ");
                    startDateView.setText(startTime[0]);
                    startTimeView.setText(startTime[1]);
                }else{
                    startDateView.setText("");
                    startTimeView.setText("");
                }
            }
            if(!TextUtils.isEmpty(endTimeStr)){
                if(endTimeStr.contains(" ")) {
                    String[] endTime = endTimeStr.split(" ");
                    endDateView.setText(endTime[0]);
                    endTimeView.setText(endTime[1]);
                }else{
                    endDateView.setText("");
                    endTimeView.setText("");
                }
            }
            if(!TextUtils.isEmpty(location)){
                locationView.setText(location);
            }else{
                locationView.setText("");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_meeting_contact_number:
                Intent intent=new Intent();
                intent.setClass(this,MeetingContactListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the contact list, so selections made
        // there do not carry over to the next visit.
        MyApplication.getSelectedUsers().clear();
        super.onResume();
    }
}
