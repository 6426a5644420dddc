// Stand-in for the CheckVersionLib v2 library (com.allenliu.versionchecklib), which is not served here.
// Written from its only caller in this app (com.utils.CheckVersionManager), with just the members it uses.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一次版本检查：请求版本接口，有新版本时弹出应用的提示框，点"更新"后下载APK
 */
public class DownloadBuilder {
    private static final String APK_FILE_NAME = "update.apk";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String requestUrl;
    private final RequestVersionListener requestVersionListener;
    private UIData versionBundle;

    private String downloadAPKPath;
    private boolean forceRedownload;
    /**
     * Stored but never read in this stub, so no downloading dialog appears, unlike
     * CheckVersionLib, which shows one while the APK downloads unless this is set to false.
     */
    private boolean showDownloadingDialog;
    private NotificationBuilder notificationBuilder;
    private CustomVersionDialogListener customVersionDialogListener;
    private APKDownloadListener apkDownloadListener;

    DownloadBuilder(String requestUrl, RequestVersionListener requestVersionListener) {
        this.requestUrl = requestUrl;
        this.requestVersionListener = requestVersionListener;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    /**
     * 在后台请求版本接口；结果回到主线程，有新版本且设置了提示框时弹出
     */
    public void excuteMission(final Context context) {
        Request request = new Request.Builder().url(requestUrl).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> requestVersionListener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        mainHandler.post(() -> requestVersionListener.onRequestVersionFailure("HTTP " + response.code()));
                        return;
                    }
                    String result = body.string();
                    mainHandler.post(() -> {
                        versionBundle = requestVersionListener.onRequestVersionSuccess(result);
                        if (versionBundle != null && customVersionDialogListener != null) {
                            showVersionDialog(context);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void showVersionDialog(Context context) {
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        View updateView = findViewByName(dialog, "btn_update");
        if (updateView != null) {
            updateView.setOnClickListener(v -> {
                dialog.dismiss();
                downloadApk();
            });
        }
        View cancelView = findViewByName(dialog, "btn_cancel");
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    private static View findViewByName(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    /**
     * 下载APK到 downloadAPKPath，进度和结果回到主线程
     */
    private void downloadApk() {
        final File apkFile = new File(downloadAPKPath, APK_FILE_NAME);
        if (!forceRedownload && apkFile.exists()) {
            notifySuccess(apkFile);
            return;
        }
        notifyProgress(0);
        Request request = new Request.Builder().url(versionBundle.getDownloadUrl()).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        notifyFail();
                        return;
                    }
                    writeApk(body, apkFile);
                    // This stub only reports success to the listener and does not start the
                    // package installer, unlike CheckVersionLib, which goes on to install the
                    // downloaded APK.
                    notifySuccess(apkFile);
                } catch (IOException e) {
                    apkFile.delete();
                    notifyFail();
                }
            }
        });
    }

    private void writeApk(ResponseBody body, File apkFile) throws IOException {
        apkFile.getParentFile().mkdirs();
        long total = body.contentLength();
        long done = 0;
        int lastProgress = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    notifyProgress(progress);
                }
            }
        }
    }

    private void notifyProgress(final int progress) {
        if (apkDownloadListener != null) {
            mainHandler.post(() -> apkDownloadListener.onDownloading(progress));
        }
    }

    private void notifySuccess(final File apkFile) {
        if (apkDownloadListener != null) {
            mainHandler.post(() -> apkDownloadListener.onDownloadSuccess(apkFile));
        }
    }

    private void notifyFail() {
        if (apkDownloadListener != null) {
            mainHandler.post(() -> apkDownloadListener.onDownloadFail());
        }
    }
}
