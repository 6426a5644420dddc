/*
 * Drives one note-taking session with a Bluetooth pen. Tapping connect scans for up to ten seconds
 * and connects to the first device reported; once connected, the listener asks for the pen's
 * stored strokes and turns on their transfer. Live and stored dots both go into one RenderQueue,
 * whose render callback draws line segments on the UI thread onto DrawView's canvas, with the
 * previous point kept in lastX and lastY. The title's right button writes DrawView's bitmap as a
 * PNG into the current meeting's folder and closes the screen. onDestroy detaches the listener and
 * stops the queue before releasing the drawing.
 */
package com.chinamobile.qt.standard.tql.oidbluetooth;

import android.bluetooth.BluetoothDevice;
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

import unnamed.BleScanner;
import unnamed.PenCommAgent;
import unnamed.PenCommListener;
import unnamed.RenderQueue;
import unnamed.RenderTask;
import unnamed.ToastUtil;

/**
 * Meeting notes with the smart pen: finds a pen, draws what it writes (live, or sent later from its memory) on
 * DrawView, and saves the page under TqlMeetingNote/<meetingId>/, where MeetingRecordDetailActivity lists it.
 */
public class OidActivity extends AbsActivity {

    /** Pen coordinates to pixels of DrawView's page bitmap. */
    private static final float SCALE = 10f;
    /**
     * The scan length in milliseconds handed to startScan: 10000 ms, which is ten seconds.
     */
    private static final int SCAN_MILLIS = 10000;

    private DrawView drawView;
    private TextView penState;
    private CircleNumberProgress offlineProgress;
    private PenCommAgent penAgent;
    /** The pen's dots, drawn in the order they came. */
    private RenderQueue renderQueue;
    /**
     * The previous dot in pixels; only draw's UI-thread runnable reads and writes it.
     */
    private float lastX;
    private float lastY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oid;
    }

    @Override
    protected void initViews() {
        TemplateTitle title = findView(R.id.oid_title);
        // The title action uses this screen as its click listener; onClick treats tt_rightBtn as
        // the save button.
        title.setMoreTextAction(this);
        penState = findView(R.id.oid_pen_state);
        offlineProgress = findView(R.id.oid_offline_progress);
        findView(R.id.oid_connect).setOnClickListener(this);
        drawView = new DrawView(this);
        // Opaque black in ARGB form.
        drawView.setVcolor(0xff000000);
        drawView.setVwidth(3);
        ((FrameLayout) findView(R.id.oid_draw_container)).addView(drawView);
        // Every task the queue hands to render goes to draw, which posts it to the UI thread.
        renderQueue = new RenderQueue(this) {
            @Override
            public void render(RenderTask task) {
                draw(task);
            }
        };
        renderQueue.start();
        // The agent comes from getInstance and is shared; this screen only swaps its own listener
        // in and out.
        penAgent = PenCommAgent.getInstance(getApplication());
        penAgent.setPenListener(penListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oid_connect) {
            findPen();
        } else if (v.getId() == R.id.tt_rightBtn) {
            saveNote();
        }
    }

    private void findPen() {
        penState.setText(R.string.oid_pen_searching);
        penAgent.startScan(SCAN_MILLIS, new BleScanner.OnBLEScanListener() {
            @Override
            public void onScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // The first device reported is the one connected; stopping the scan means no
                // second device arrives.
                penAgent.stopScan();
                // A false return is shown as a failure at once; otherwise the outcome arrives
                // later through penListener.
                if (!penAgent.connectPen(device.getAddress())) {
                    showState(R.string.oid_pen_failed);
                }
            }
        });
    }

    private final PenCommListener penListener = new PenCommListener() {
        @Override
        public void onConnected() {
            showState(R.string.oid_pen_connected);
            // Ask for the strokes kept in the pen's memory once the agent's own start-up commands are sent.
            drawView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    penAgent.sendRequestOfflineDataList();
                }
            }, 1000);
        }

        @Override
        public void onOfflineDataCount(int count) {
            // Transfer is switched on only when the pen reports stored data; a count of zero
            // leaves it off.
            if (count > 0) {
                penAgent.sendWritePenOfflineTransfer(true);
            }
        }

        @Override
        public void onConnectFailed() {
            showState(R.string.oid_pen_failed);
        }

        @Override
        public void onDisconnected() {
            showState(R.string.oid_pen_disconnected);
        }

        @Override
        public void onOnlineDot(RenderTask task) {
            // Live and stored dots share one queue, so both are drawn on the same page in arrival
            // order.
            renderQueue.enqueue(task);
        }

        @Override
        public void onOfflineDot(RenderTask task) {
            renderQueue.enqueue(task);
        }

        @Override
        public void onOfflineProgress(final int progress) {
            // Posted to the UI thread, as showState and draw also are, since the views may only be
            // touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // At 100 or more the ring is hidden; below that it shows, so a progress of 40
                    // shows the ring at 40.
                    offlineProgress.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                    offlineProgress.setProgress(progress);
                }
            });
        }
    };

    private void showState(final int text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                penState.setText(text);
            }
        });
    }

    /** A pen-down starts a stroke, each move draws a line from the last point. */
    private void draw(final RenderTask task) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    // Posted before the screen closed: its page is released.
                    return;
                }
                // Adds whole units and hundredths, then multiplies by SCALE. For example, x 12 and
                // fx 50 give (12 + 0.5) × 10 = 125 px.
                float x = (task.x + task.fx / 100f) * SCALE;
                float y = (task.y + task.fy / 100f) * SCALE;
                // A pen-down only sets the start point; a move or a pen-up draws a line from the
                // previous point.
                if (task.type == RenderTask.Type.PEN_MOVE || task.type == RenderTask.Type.PEN_UP) {
                    drawView.canvas.drawLine(lastX, lastY, x, y, drawView.paint);
                    drawView.invalidate();
                }
                // The point is stored for the next dot whatever its type, so the next segment
                // starts here.
                lastX = x;
                lastY = y;
            }
        });
    }

    private void saveNote() {
        MeetingRecordEntity record = MyApplication.getMeetingRecord();
        // With no meeting chosen, nothing is saved and the screen stays open.
        if (record == null) {
            ToastUtil.getInstance().show(getString(R.string.oid_no_meeting));
            return;
        }
        // Builds one folder per meeting under the package name on external storage, e.g.
        // <storage>/<package>/TqlMeetingNote/42 for meeting 42.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + getPackageName()
                + File.separator + "TqlMeetingNote" + File.separator + record.getMeetingId());
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the failure toast shows.
        dir.mkdirs();
        // The file name is the current time in milliseconds, so each save adds a new file.
        // try-with-resources closes the stream on both the success and failure paths.
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            drawView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.getInstance().show(getString(R.string.oid_saved));
            // The screen closes only after a successful write; after a failure it stays open so
            // the user can save again.
            finish();
        } catch (IOException e) {
            ToastUtil.getInstance().show(getString(R.string.oid_save_failed));
        }
    }

    @Override
    protected void onDestroy() {
        // The agent outlives the screen: dots arriving later must not reach the released page.
        penAgent.setPenListener(new PenCommListener() {
        });
        // Pending dots are dropped and the queue stopped before the page is released.
        renderQueue.clear();
        renderQueue.stop();
        drawView.release();
        super.onDestroy();
    }
}
