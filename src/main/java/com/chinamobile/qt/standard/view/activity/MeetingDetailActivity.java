/*
 * Loads and shows the details of the meeting notice stored in MyApplication: name, meeting type,
 * start and end time, place and an optional attachment. initData builds the type names and calls
 * loadDetail, which requests the details by notice id. The inherited progress dialog stays up
 * until the request completes or fails. showDetail fills the views and adds an attachment row that
 * opens FileReaderActivity with the file's name and URL. onDestroy unsubscribes the request and
 * clears the stored notice, so a caller must store a notice again before opening this screen.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.entity.MeetingNoticeDetailsResponse;
import com.chinamobile.qt.entity.MeetingNoticeEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.DefaultSubscriber;
import com.http.useCase.GetMeetingNoticeDetailsUseCase;
import com.zhy.autolayout.AutoLinearLayout;

import unnamed.Logger;
import com.chinamobile.qt.R;

/**
 * 会议通知详情页
 */
public class MeetingDetailActivity extends AbsActivity{
    private TextView noticeNameView;
    private TextView meetingTypeView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView placeView;
    private AutoLinearLayout attachmentContainer;

    private GetMeetingNoticeDetailsUseCase detailUseCase;
    /**
     * Indexed by type id minus one; filled in initData before the request is started.
     */
    private String[] meetingTypeNames=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_notice_details;
    }

    @Override
    protected void initViews() {
        noticeNameView=(TextView)$(R.id.tv_meeting_notice_details_name);
        meetingTypeView=(TextView)$(R.id.tv_meeting_type);
        startTimeView=(TextView)$(R.id.tv_meeting_details_start_time);
        endTimeView=(TextView)$(R.id.tv_meeting_details_end_time);
        placeView=(TextView)$(R.id.tv_meeting_details_place);
        attachmentContainer=(AutoLinearLayout)$(R.id.ll_meeting_attachment_container);
    }

    @Override
    protected void initData() {
        // Must be built before loadDetail, since showDetail reads it through getMeetingTypeName.
        meetingTypeNames=new String[]{getString(R.string.meeting_type_1),getString(R.string.meeting_type_2),
                getString(R.string.meeting_type_3),getString(R.string.meeting_type_4)};
        loadDetail(MyApplication.getMeetingNotice());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadDetail(MeetingNoticeEntity noticeEntity){
        // Without a notice, or with an empty id, nothing is requested, no dialog is shown and the
        // views keep their layout text.
        if(noticeEntity!=null && !TextUtils.isEmpty(noticeEntity.getNoticeId())){
            progressDialog.show();
            detailUseCase=new GetMeetingNoticeDetailsUseCase();
            detailUseCase.setNoticeId(noticeEntity.getNoticeId());
            detailUseCase.execute(new DefaultSubscriber<MeetingNoticeDetailsResponse>(){
                @Override
                public void onNext(MeetingNoticeDetailsResponse detailsResponse){
                    showDetail(detailsResponse);
                }

                @Override
                public void onCompleted(){
                    // The dialog is dismissed on both completion and error, so it closes whichever
                    // way the request ends.
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    // Errors go to the inherited exception handler, and the views are left as they
                    // were.
                    exceptionHandler.handleException(e);
                }
            });
        }
    }

    private void showDetail(MeetingNoticeDetailsResponse response){
        if(response!=null){
            // A response without content leaves every view unchanged; only a null response clears
            // the texts.
            if(response.getContent()!=null){
                noticeNameView.setText(nullToEmpty(response.getContent().getNoticeName()));
                meetingTypeView.setText(getMeetingTypeName(response.getContent().getMeetingTypeId()));
                startTimeView.setText(nullToEmpty(response.getContent().getMeetingStartTimeStr()));
                endTimeView.setText(nullToEmpty(response.getContent().getMeetingEndTimeStr()));
                placeView.setText(nullToEmpty(response.getContent().getNoticePlace()));
                // Each call appends a row, so the container gets one more row for each response
                // shown.
                addAttachmentView(response.getContent().getAttachmentFilename(),response.getContent().getAttachmentPath());
            }
        }else{
            noticeNameView.setText("");
            meetingTypeView.setText("");
            startTimeView.setText("");
            endTimeView.setText("");
            placeView.setText("");
        }
    }

    private void addAttachmentView(final String attachmentName,final String attachmentUrl){
        // Both name and URL are required; otherwise no row is added and only a log line is
        // written.
        if(!TextUtils.isEmpty(attachmentName) && !TextUtils.isEmpty(attachmentUrl)){
            // Inflated without a parent; addView below attaches it to the container.
            View view= LayoutInflater.from(this).inflate(R.layout.item_meeting_attachment, null, false);
            TextView nameLabel=(TextView)view.findViewById(R.id.tv_meeting_attachment_name);
            TextView downLoadLabel=(TextView)view.findViewById(R.id.tv_meeting_attachment_download);
            nameLabel.setText(attachmentName);
            downLoadLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MeetingDetailActivity.this,FileReaderActivity.class);
                    intent.putExtra("download_name", attachmentName);
                    intent.putExtra("download_url", attachmentUrl);
                    startActivity(intent);
                }
            });
            attachmentContainer.addView(view);
        }else{
            Logger.error("loadDownloadView e","地址或名称为空");
        }

    }

    /**
     * Maps ids 1 to 4 to meetingTypeNames[0] through [3]; e.g. id 3 gives meetingTypeNames[2]. Any
     * other id, including 0, gives an empty string.
     */
    private String getMeetingTypeName(int meetingTypeId){
        String typeName="";
        if(meetingTypeId == 1){
            typeName=meetingTypeNames[0];
        }else if(meetingTypeId == 2){
            typeName=meetingTypeNames[1];
        }else if(meetingTypeId == 3){
            typeName=meetingTypeNames[2];
        }else if(meetingTypeId == 4){
            typeName=meetingTypeNames[3];
        }
        return typeName;
    }

    /**
     * Keeps setText from receiving null for missing fields.
     */
    private String nullToEmpty(String text){
        if(text == null){
            return "";
        }else{
            return text;
        }
    }

    @Override
    protected void onDestroy() {
        if(detailUseCase!=null){
            // Unsubscribes the request started in loadDetail; detailUseCase is null when no
            // request was made.
            detailUseCase.unsubscribe();
        }
        // Clears the shared notice so it is not left for a later screen.
        MyApplication.setMeetingNotice((MeetingNoticeEntity) null);
        super.onDestroy();
    }
}
