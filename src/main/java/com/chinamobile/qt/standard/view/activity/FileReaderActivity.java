/*
 * Downloads the file named in the intent extras into a folder on external storage, then shows it.
 * JPG and PNG files are loaded into an ImageView with Glide, and other types go to TbsReaderView.
 * initData checks the extras, sets the title, shows the loading dialog and starts a three-thread
 * download. The download listener posts message 1000 with the saved path, and handleMessage stores
 * the path and calls openFile. onDestroy cancels the download and stops the reader.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import unnamed.DownloadBuilder2;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.Logger;
import unnamed.ToastUtil;
import com.bumptech.glide.Glide;
import com.chinamobile.qt.R;

public class FileReaderActivity extends AbsActivity {

    private FrameLayout container;

    private DownloadTask downloadTask;

    private TbsReaderView readerView;

    /**
     * Path of the finished download, set in handleMessage from message 1000.
     */
    private volatile String filePath;

    private TemplateTitle titleView;

    private String fileName;
    private String downloadUrl;
    /**
     * Kept as the title when the file name has no dot.
     */
    private String defaultTitle = "附件预览";


    @Override
    protected int getLayoutId() {
        return R.layout.check_detail_file_preview;
    }

    @Override
    protected void initView() {
        container = (FrameLayout) findViewById(R.id.homework_student_work_reader);

        titleView = (TemplateTitle) findViewById(R.id.filePreviewTitle);

    }


    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        //查看
        fileName = intent.getStringExtra("download_name");
        downloadUrl = intent.getStringExtra("download_url");
        // Both extras are required; if either is missing, the activity shows a toast and closes.
        if (fileName != null && downloadUrl != null) {
            if (fileName.contains(".")) {
                // Only the last extension is removed: "report.v2.pdf" becomes "report.v2", and
                // ".txt" becomes an empty title.
                defaultTitle = fileName.substring(0, fileName.lastIndexOf('.'));
            }
            titleView.setTitleText(defaultTitle);
            // The dialog is shown here and dismissed by the finish, error, pause and cancel
            // callbacks.
            loadingDialog.show();
            File saveDir = getDownloadDir();
            // getDownloadDir has already shown a toast; the activity stays open with no content.
            if (saveDir == null) {
                loadingDialog.dismiss();
                return;
            } else {



                // An empty URL gets past the null check above but is rejected here.
                if (TextUtils.isEmpty(downloadUrl)) {
                    loadingDialog.dismiss();
                    ToastUtil.getInstance().show("文件地址不存在");
                    finish();

                } else {

                    startDownload(saveDir);

                }
            }
        } else {
            ToastUtil.getInstance().show("文件名或文件地址不存在");
            finish();
        }
    }

    /**
     * 开启下载
     *
     * @param saveDir
     */
    private void startDownload(File saveDir) {
        // The file is saved under its given name in saveDir, using three download threads.
        downloadTask = new DownloadBuilder2()
                .setThreadCount(3)
                .setFileName(fileName)
                .setUrl(downloadUrl)
                .setSaveDir(saveDir)
                .setListener(new DownloadListener() {
                    @Override
                    public void onStart(int contextLength) {


                    }

                    @Override
                    public void onProgress(int currentLength, float progress, float speed) {

                    }

                    @Override
                    public void onFinish(String filePath) {
                        loadingDialog.dismiss();
                        Message message = new Message();
                        message.what = 1000;
                        message.obj = filePath;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError() {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onPause() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        loadingDialog.dismiss();

                    }
                })
                .build(this);
        downloadTask.start();
    }

    @Override
    public boolean handleMessage(Message message) {

        // Only message 1000 is handled; the method returns false for every message.
        switch (message.what) {
            case 1000:
                filePath = (String) message.obj;
                ToastUtil.getInstance().show("下载成功\n" + filePath);
                openFile(filePath);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    private File getDownloadDir() {
        File path = null;
        // The folder is <external storage>/<package name>/StandardMeetingFile; the result of
        // mkdirs is not checked.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = new File(Environment.getExternalStorageDirectory() + File.separator + this.getPackageName() + File.separator + "StandardMeetingFile");
            if (!path.exists()) {
                path.mkdirs();
            }
        } else {
            ToastUtil.getInstance().show("SDCard不存在或者写保护");
        }

        return path;
    }

    private void openFile(String filePath) {

        Logger.error("path=========", filePath);
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {

            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {

            }
        });
        // The reader's temporary folder; mkdir creates only this last level, and a failure is only
        // logged.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "TbsReaderTemp");
        if (!file.exists()) {
            Logger.error("create temp===", "准备创建/storage/emulated/0/TbsReaderTemp！！");
            boolean result = file.mkdir();
            if (!result) {
                Logger.error("create temp result===", "创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "TbsReaderTemp");
        // The check upper-cases the extension and tests it with contains, so "png" matches; "jpeg"
        // becomes "JPEG", which does not contain "JPG", so it goes to the reader.
        String ext = getFileExtension(filePath).toUpperCase();
        if (ext.contains("JPG") || ext.contains("PNG")) {
            ImageView img = new ImageView(this);
            Glide.with(this)
                    .load(filePath)
                    .fitCenter()
                    .skipMemoryCache(true)
                    .error(R.drawable.ic_no_data)
                    .into(img);
            container.addView(img, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // preOpen gets the extension in its original case; openFile runs only if preOpen
            // accepts it, but the reader view is added either way.
            if (readerView.preOpen(getFileExtension(filePath), false)) {
                readerView.openFile(bundle);
            }
            readerView.onSizeChanged(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(readerView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 获取文件后缀名
     */
    private String getFileExtension(String filePath) {
        // With no dot the result is empty; lastIndexOf scans the whole path, so "dir.v1/file"
        // gives "v1/file".
        String extension = "";
        if (!TextUtils.isEmpty(filePath)) {
            int dotPosition = filePath.lastIndexOf('.');
            if (dotPosition > -1) {
                extension = filePath.substring(dotPosition + 1);
            }
        }
        return extension;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then any running download is cancelled and the reader is
        // stopped.
        super.onDestroy();
        if (downloadTask != null) downloadTask.cancel();
        if (readerView != null) readerView.onStop();
    }
}
