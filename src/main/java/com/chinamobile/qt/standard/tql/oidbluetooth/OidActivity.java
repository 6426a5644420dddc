package com.chinamobile.qt.standard.tql.oidbluetooth;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.MeetingRecordEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.tql.oid.CircleNumberProgress;
import com.chinamobile.qt.standard.tql.oid.DrawView;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ToastUtil;

/**
 * Meeting notes with the smart pen: the page the pen writes on (DrawView) and the offline-transfer progress; saves
 * the page under TqlMeetingNote/<meetingId>/, where MeetingRecordDetailActivity lists it. The pen's connection
 * through PenCommAgent comes with the pen's missing SDK parts.
 */
public class OidActivity extends AbsActivity {

    private DrawView drawView;
    private TextView penState;
    private CircleNumberProgress offlineProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oid;
    }

    @Override
    protected void initViews() {
        TemplateTitle title = findView(R.id.oid_title);
        title.setMoreTextAction(this);
        penState = findView(R.id.oid_pen_state);
        offlineProgress = findView(R.id.oid_offline_progress);
        findView(R.id.oid_connect).setOnClickListener(this);
        drawView = new DrawView(this);
        drawView.setVcolor(0xff000000);
        drawView.setVwidth(3);
        ((FrameLayout) findView(R.id.oid_draw_container)).addView(drawView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oid_connect) {
            showState(R.string.oid_pen_not_found);
        } else if (v.getId() == R.id.tt_rightBtn) {
            saveNote();
        }
    }

    private void showState(final int text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                penState.setText(text);
            }
        });
    }

    private void saveNote() {
        MeetingRecordEntity record = MyApplication.getMeetingRecord();
        if (record == null) {
            ToastUtil.getInstance().show(getString(R.string.oid_no_meeting));
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + getPackageName()
                + File.separator + "TqlMeetingNote" + File.separator + record.getMeetingId());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
            drawView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.getInstance().show(getString(R.string.oid_saved));
            finish();
        } catch (IOException e) {
            ToastUtil.getInstance().show(getString(R.string.oid_save_failed));
        }
    }

    @Override
    protected void onDestroy() {
        drawView.release();
        super.onDestroy();
    }
}
