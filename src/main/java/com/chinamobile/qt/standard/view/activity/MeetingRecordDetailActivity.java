/*
 * Shows one meeting record's details, fetched from the server for the record held in
 * MyApplication, above a list of files saved on external storage in a per-meeting folder. initData
 * starts the details request, and a loading dialog stays up until it completes or fails. onResume
 * empties the file list and rebuilds it from the folder each time the screen returns to the
 * foreground. onDestroy cancels the request and clears the shared meeting record, so every later
 * folder lookup here returns null. Tapping a file row opens MeetingNoteImageReadActivity, and the
 * pen-note icon opens OidActivity.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.entity.MeetingPenData;
import com.chinamobile.qt.entity.MeetingRecordDetailsResponse;
import com.chinamobile.qt.entity.MeetingRecordEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.tql.oidbluetooth.OidActivity;
import com.http.DefaultSubscriber;
import com.http.useCase.GetMeetingRecordDetailsUseCase;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import unnamed.Logger;
import unnamed.ToastUtil;
import com.chinamobile.qt.R;

public class MeetingRecordDetailActivity extends AbsActivity {

	/**
	 * Held in a field so onDestroy can unsubscribe a request that is still pending.
	 */
	private GetMeetingRecordDetailsUseCase detailsUseCase;
	private TextView meetingNameText;
	private TextView meetingTitleText;
	private TextView meetingTopicsText;
	private TextView startTimeText;
	private TextView meetingTypeText;
	private TextView orgNameText;
	private TextView actualAttendText;
	private TextView notAttendText;
	private TextView observerText;
	private AlignTextView meetingContentText;
	private AlignTextView meetingDecisionText;
	private ImageView backButton;
	/**
	 * Holds one inflated row per file; onResume clears it and refills it.
	 */
	private AutoLinearLayout attachmentContainer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_meeting_record_details;
	}

	@Override
	protected void initView() {
		meetingNameText = (TextView) findView(R.id.meeting_record_name);
		meetingTitleText = (TextView) findView(R.id.meeting_record_title);
		meetingTopicsText = (TextView) findView(R.id.meeting_record_topics);
		startTimeText = (TextView) findView(R.id.meeting_record_start_time);
		meetingTypeText = (TextView) findView(R.id.meeting_record_type);
		orgNameText = (TextView) findView(R.id.meeting_record_org_name);
		actualAttendText = (TextView) findView(R.id.meeting_record_actual_attend);
		notAttendText = (TextView) findView(R.id.meeting_record_not_attend);
		observerText = (TextView) findView(R.id.meeting_record_observer);
		meetingContentText = (AlignTextView) findView(R.id.meeting_record_content);
		meetingDecisionText = (AlignTextView) findView(R.id.meeting_record_decision);
		attachmentContainer = (AutoLinearLayout) findView(R.id.meeting_record_attachment_container);
        // The view with id meeting_record_pen_note is kept as backButton; its clicks reach
        // onClick, which opens OidActivity.
        backButton = (ImageView) findView(R.id.meeting_record_pen_note);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// loadDetails returns quietly when the shared record is null or has an empty meeting id,
		// so the text fields keep their layout defaults.
		loadDetails(MyApplication.getMeetingRecord());
	}

	// 显示返回数据
	private void showDetails(MeetingRecordDetailsResponse.ContentBean bean) {
		// A null bean clears every field, so a response with no content blanks the screen rather
		// than leaving stale text.
		if (bean != null) {
			meetingNameText.setText(nullToEmpty(bean.getMeetingName()));
			// The name and the title views both show the meeting name.
			meetingTitleText.setText(nullToEmpty(bean.getMeetingName()));
			meetingTopicsText.setText(nullToEmpty(bean.getMeetingTopics()));
			startTimeText.setText(nullToEmpty(bean.getMeetingStartTimeStr()));
			meetingTypeText.setText(nullToEmpty(bean.getMeetingTypeName()));
			orgNameText.setText(nullToEmpty(bean.getOrgName()));
			actualAttendText.setText(nullToEmpty(bean.getActualAttendName()));
			notAttendText.setText(nullToEmpty(bean.getNotAttendName()));
			observerText.setText(nullToEmpty(bean.getObserverName()));
			meetingContentText.setText(nullToEmpty(bean.getMeetingContent()));
			meetingDecisionText.setText(nullToEmpty(bean.getMeetingDecision()));
		} else {
			meetingNameText.setText("");
			meetingTitleText.setText("");
			meetingTopicsText.setText("");
			startTimeText.setText("");
			meetingTypeText.setText("");
			orgNameText.setText("");
			actualAttendText.setText("");
			notAttendText.setText("");
			observerText.setText("");
			meetingContentText.setText("");
			meetingDecisionText.setText("");
		}
	}

	/**
	 * Lets each field receive "" in place of a null from the response bean.
	 */
	private String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	// 加载下载文件的视图
	private void addDownloadView(final String name, final String url) {
		// An empty name or url only logs and adds no row.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
			Logger.error("loadDownloadView e", "地址或名称为空");
			return;
		}
		// Inflated with a null parent, so the root's layout_ attributes from the item layout are
		// not applied and the container's default layout params are used.
		View attachmentView = LayoutInflater.from(this).inflate(
				R.layout.item_meeting_attachment, null, false);
		TextView nameText = (TextView) attachmentView
				.findViewById(R.id.tv_meeting_attachment_name);
		TextView actionText = (TextView) attachmentView
				.findViewById(R.id.tv_meeting_attachment_download);
		nameText.setText(name);
		// name and url are captured as finals and passed to FileReaderActivity as the
		// "download_name" and "download_url" extras.
		actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeetingRecordDetailActivity.this,
						FileReaderActivity.class);
				intent.putExtra("download_name", name);
				intent.putExtra("download_url", url);
				startActivity(intent);
			}
		});
		attachmentContainer.addView(attachmentView);
	}

	/**
	 * files must be non-null; loadMeetingPenFiles only calls this with a non-empty list.
	 */
	private void addFileViews(final List<MeetingPenData> files) {
		for (int index = 0; index < files.size(); index++) {
			View attachmentView = LayoutInflater.from(this).inflate(
					R.layout.item_meeting_attachment, null, false);
			TextView nameText = (TextView) attachmentView
					.findViewById(R.id.tv_meeting_attachment_name);
			TextView actionText = (TextView) attachmentView
					.findViewById(R.id.tv_meeting_attachment_download);
			nameText.setText(files.get(index).getFileName());
			// The click reads files.get(position) when it fires, so the list must not change after
			// the rows are built.
			final int position = index;
			actionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MeetingRecordDetailActivity.this,
							MeetingNoteImageReadActivity.class);
					intent.putExtra("download_name", files.get(position).getFileName());
					intent.putExtra("download_url", files.get(position).getFilePath());
					startActivity(intent);
				}
			});
			// Only the first row gets no explicit params; each later row gets a 25-pixel top
			// margin. With three files, the gaps fall between rows one and two and between rows
			// two and three.
			if (index == 0) {
				attachmentContainer.addView(attachmentView);
				continue;
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 25, 0, 0);
			attachmentView.setLayoutParams(layoutParams);
			attachmentContainer.addView(attachmentView);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports that no message is handled here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meeting_record_pen_note:
			Intent intent = new Intent();
			intent.setClass(this, OidActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 从服务器查询会议记录详情
	private void loadDetails(MeetingRecordEntity entity) {
		// With no record or meeting id, no request is made and no dialog is shown.
		if (entity == null || TextUtils.isEmpty(entity.getMeetingId())) {
			return;
		}

		// Dismissed again in onCompleted or onError, whichever ends the request.
		loadingDialog.show();
		detailsUseCase = new GetMeetingRecordDetailsUseCase();
		detailsUseCase.setMeetingId(entity.getMeetingId());
		detailsUseCase.execute(new DefaultSubscriber() {
			@Override
			public void onNext(Object o) {
				// The cast expects the use case to emit a MeetingRecordDetailsResponse.
				showResponse((MeetingRecordDetailsResponse) o);
			}

			@Override
			public void onCompleted() {
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Throwable e) {
				loadingDialog.dismiss();
				exceptionHandler.handleException(e);
			}

			public void showResponse(MeetingRecordDetailsResponse response) {
				// A null response leaves the fields untouched; a response with null content clears
				// them through showDetails.
				if (response != null) {
					showDetails(response.getContent());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing keeps the callbacks from touching views or the dialog after the activity
		// is gone.
		if (detailsUseCase != null) {
			detailsUseCase.unsubscribe();
		}
		// After this, getMeetingNoteDir finds no record and returns null.
		MyApplication.setMeetingRecord(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without this, each resume would append a second copy of every file row.
		attachmentContainer.removeAllViews();
		loadMeetingPenFiles();
	}

	// 图片列表
	private void loadMeetingPenFiles() {
		// Null when there is no meeting id or external storage is not mounted.
		File dir = getMeetingNoteDir();
		if (dir == null) {
			Logger.error("getMeetingPenFiles", "文件夹不存在");
			return;
		}
		String dirPath = dir.getPath();
		if (TextUtils.isEmpty(dirPath)) {
			Logger.error("getMeetingPenFiles", "文件夹不存在");
			return;
		}
		List<MeetingPenData> files = listPenFiles(dirPath);
		// listPenFiles returns null for a missing or empty folder, so nothing is added in that
		// case.
		if (files == null || files.size() == 0) {
			return;
		}
		addFileViews(files);
	}

	/**
	 * Builds externalStorage/packageName/TqlMeetingNote/meetingId; for meeting id "42" the path
	 * ends in TqlMeetingNote/42. The folder is created if it is missing and returned either way.
	 */
	private File getMeetingNoteDir() {
		MeetingRecordEntity entity = MyApplication.getMeetingRecord();
		if (entity == null || TextUtils.isEmpty(entity.getMeetingId())) {
			Logger.error("getDownloadFileDir", "会议id为空");
			return null;
		}
		// Shows a toast and gives up when external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastUtil.getInstance().show("SDCard不存在或者写保护");
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator
				+ getPackageName() + File.separator + "TqlMeetingNote" + File.separator +
				entity.getMeetingId());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	// 根据path查询目录下的所有文件
	public static List<MeetingPenData> listPenFiles(String path) {
		if (TextUtils.isEmpty(path)) {
			Logger.error("getFilesAllName", "文件夹不存在");
			return null;
		}
		File file = new File(path);
		// listFiles returns null when the path is not a directory or cannot be read.
		File[] files = file.listFiles();
		if (files == null || files.length == 0) {
			Logger.error("getFilesAllName", "空目录");
			return null;
		}
		List<MeetingPenData> fileList = new ArrayList<>();
		for (int index = 0; index < files.length; index++) {
			MeetingPenData penData = new MeetingPenData();
			penData.setFileName(files[index].getName());
			penData.setFilePath(files[index].getPath());
			fileList.add(penData);
		}
		return fileList;
	}
}
