/*
 * Checks a release server for a newer app build and gives the version library a dialog model and
 * download settings when one exists. check builds the request and stores the builder in dBuilder,
 * because createUIData, run from the success callback, configures that same builder. Every Context
 * use falls back to the top activity, since the first constructor leaves context null. Download
 * progress is shown through this class's own ProgressDialog and an isApkDownloading preference,
 * and an optional CheckVersion listener learns whether an update was found.
 */
package com.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.chinamobile.qt.myapplication.MyApplication;
import com.google.gson.Gson;
import com.http.httpException.ExceptionHandler;
import com.http.response.CheckVersionResponse;
import com.chinamobile.qt.R;

import java.io.File;

import unnamed.LayoutDialog;
import unnamed.Logger;
import android.support.annotation.Nullable;
import unnamed.PrefsHelper;
import unnamed.DeviceUtil;
import unnamed.ToastUtil;

public class CheckVersionManager {
    private final String TAG = "update error";
    /**
     * Logged when the response lacks content, a download path or a version name.
     */
    private final String NOFILEIDERROR = "必要参数为空";
    /**
     * Title placed on the update dialog.
     */
    private final String TI_SHI = "提示";
    private Context context;


    //下载不展示弹框，checkVersion接口的回调监听
    private CheckVersion checkVersionListener;

    public interface CheckVersion{
        void hasNewVersion();
        void noNewVersion();
    }

    private ExceptionHandler exceptionHandler;
    private boolean isClick;
    private DownloadBuilder dBuilder;
    /**
     * Created up front only by the three-argument constructor; otherwise built on the first
     * download progress event.
     */
    private ProgressDialog progressDialog;

    /**
     * @param isClick 用户主动触发更新，弹出toast（true），自动更新，无toast（false）
     */
    public CheckVersionManager(boolean isClick) {
        // Leaves context null, so later code uses the top activity wherever a Context is needed.
        this.isClick = isClick;
        exceptionHandler = new ExceptionHandler(MyApplication.getTopActivity());
    }


    /**
     * @param context 上下文
     * @param isClick 用户主动触发更新，弹出toast（true），自动更新，无toast（false）
     */
    public CheckVersionManager(Context context, boolean isClick) {
        this.context = context;
        this.isClick = isClick;
        exceptionHandler = new ExceptionHandler(context);
    }



    /**
     * @param context 上下文
     * @param isClick 用户主动触发更新，弹出toast（true），自动更新，无toast（false）
     * @param checkVersion 回调
     */
    public CheckVersionManager(Context context, boolean isClick, CheckVersion checkVersion) {
        this.context = context;
        this.isClick = isClick;
        this.checkVersionListener = checkVersion ;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("下载中,请稍后...");
        exceptionHandler = new ExceptionHandler(context);
    }



    /**
     * 检测更新
     */
    public void check() {

        // The base address comes from the qt.server system property with a built-in fallback,
        // followed by a fixed callback path and query.
        dBuilder = AllenVersionChecker.getInstance().requestVersion()
                .setRequestUrl(System.getProperty("qt.server", "https://updates.example/") + "app-release/release/callback?platform=android&envTag=comqtqinghai")
                .request(new RequestVersionListener() {
                    //Basic info about this new version.
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        UIData uiData = UIData.create();
                        // An empty body returns a blank UIData without parsing; a non-empty one is
                        // replaced by createUIData's result, which may be null.
                        if (!TextUtils.isEmpty(result)) {
                            Logger.error("onRequestVersionSuccess", result);
                            uiData = createUIData(result);
                        }
                        return uiData;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        if (!TextUtils.isEmpty(message)) {
                            Logger.error("onRequestVersionFailure", message);
                        }
                    }
                });
        // dBuilder is assigned before excuteMission runs, and the success callback configures that
        // field.
        dBuilder.excuteMission(context == null ? MyApplication.getTopActivity() : context);
    }


    /**
     * Turns the server's JSON into a dialog model and configures dBuilder for the download; null
     * means nothing to offer, whether from bad JSON, missing fields, no storage or no newer
     * version.
     */
    private UIData createUIData(String result) {
        UIData uiData = UIData.create();
        CheckVersionResponse checkVersionResponse = new CheckVersionResponse();
        try {
            // A parse failure goes to the exception handler and ends the check with null.
            checkVersionResponse = new Gson().fromJson(result, CheckVersionResponse.class);
        } catch (Exception e) {
            exceptionHandler.handleException(e);
            return null;
        }
        if (checkVersionResponse != null && checkVersionResponse.getContent() != null) {
            String versionName = checkVersionResponse.getContent().getVersionName();
            boolean isForce = checkVersionResponse.getContent().isIsForce();
            String releaseNote = checkVersionResponse.getContent().getReleaseNote();
            String filePath = checkVersionResponse.getContent().getFilePath();
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(versionName)) {
                Logger.error(TAG, NOFILEIDERROR);
                return null;
            }

            if (TextUtils.isEmpty(releaseNote)) {
                // An empty release note falls back to a text resource so the dialog still has
                // text.
                releaseNote = (this.context == null ? MyApplication.getTopActivity() : context).getString(R.string.about_content);
            }
            String installedVersionName = DeviceUtil.getVersionName(this.context == null ? MyApplication.getTopActivity() : context);
            // The server's version name is stored before comparing, so it is saved whether or not
            // an update follows.
            PrefsHelper.putString(this.context == null ? MyApplication.getTopActivity() : context, "serverVersionName", versionName);
            // A positive comparison of the server name against the installed name takes the update
            // path; zero or negative counts as up to date.
            if (DeviceUtil.compareVersion(versionName, installedVersionName) > 0) {
                File file = getDownloadFileDir();
                // Unmounted external storage stops the update here, after getDownloadFileDir has
                // shown its toast.
                if (file == null) {
                    return null;
                }
                uiData.setTitle(TI_SHI);
                uiData.setDownloadUrl(filePath);
                uiData.setContent(releaseNote);
                Context currentContext = this.context == null ? MyApplication.getTopActivity() : context;
                dBuilder.setNotificationBuilder(NotificationBuilder.create().setRingtone(true)
                        .setIcon(R.drawable.ic_launcher).setContentTitle(currentContext.getString(R.string.app_name) + currentContext.getString(R.string.upgrading)));
                dBuilder.setDownloadAPKPath(file.getAbsolutePath() + File.separator);
                dBuilder.setForceRedownload(true);

                // The library's downloading dialog is turned off; the listener below shows a
                // non-cancellable ProgressDialog instead and tracks the isApkDownloading
                // preference.
                dBuilder.setShowDownloadingDialog(false);
                dBuilder.setApkDownloadListener(new APKDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        //下载进度提示
                        PrefsHelper.putBoolean(CheckVersionManager.this.context == null ? MyApplication.getTopActivity(): CheckVersionManager.this.context,"isApkDownloading",true);
                        // Builds the dialog on the top activity when the constructor did not, then
                        // shows it once; later progress events find it showing and do nothing.
                        if(progressDialog == null){
                            progressDialog = new ProgressDialog(MyApplication.getTopActivity());
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("下载中,请稍后...");
                        }
                        if(!progressDialog.isShowing()){
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        //下载成功
                        PrefsHelper.putBoolean(CheckVersionManager.this.context == null ? MyApplication.getTopActivity() : context,"isApkDownloading",false);
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDownloadFail() {
                        //下载失败
                        PrefsHelper.putBoolean(CheckVersionManager.this.context == null ? MyApplication.getTopActivity() : context,"isApkDownloading",false);
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
                // Forced updates get a separate layout whose dialog cannot be cancelled.
                if (isForce) {
                    dBuilder.setCustomVersionDialogListener(forceDialogListener());
                } else {
                    dBuilder.setCustomVersionDialogListener(customDialogListener());
                }
                // The listener is told only after dBuilder is fully configured for the download.
                if (checkVersionListener != null){
                    checkVersionListener.hasNewVersion();
                }
            } else {
                if (checkVersionListener != null){
                    checkVersionListener.noNewVersion();
                }
                // The up-to-date toast appears only for user-started checks; automatic checks stay
                // silent.
                if (isClick)
                    ToastUtil.getInstance().show((this.context == null ? MyApplication.getTopActivity() : context).getString(R.string.this_id_last_version));
                return null;
            }
        } else {
            Logger.error(TAG, NOFILEIDERROR);
            return null;
        }

        return uiData;
    }


    private CustomVersionDialogListener customDialogListener() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                // The callback's context parameter shadows the field; when it is null the top
                // activity hosts the dialog, and the release note fills its description.
                LayoutDialog baseDialog = new LayoutDialog(context == null ? MyApplication.getTopActivity() : context, R.style.NVDialog, R.layout.dialog_custom_update, false);
                TextView descriptionView = baseDialog.findViewById(R.id.description);
                descriptionView.setText(versionBundle.getContent());
                return baseDialog;
            }
        };
    }


    private CustomVersionDialogListener forceDialogListener() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(final Context context, UIData versionBundle) {
                LayoutDialog baseDialog = new LayoutDialog(context == null ? MyApplication.getTopActivity() : context,
                        R.style.NVDialog, R.layout.dialog_force_update, false);
                // Not cancellable, so the back key cannot dismiss a forced update.
                baseDialog.setCancelable(false);
                TextView descriptionView = baseDialog.findViewById(R.id.description);
                descriptionView.setText(versionBundle.getContent());
                return baseDialog;
            }
        };
    }


    /**
     * Returns the external storage root plus the package name plus DownloadNewVersionApk, creating
     * it when missing, or null with a toast when storage is not mounted.
     */
    private File getDownloadFileDir() {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判断sd卡是否存在
        File file = null;
        if (sdCardExist) {
            Context currentContext = this.context == null ? MyApplication.getTopActivity() : context;
            file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + currentContext.getPackageName() + File.separator + "DownloadNewVersionApk");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            ToastUtil.getInstance().show("SDCard不存在或者写保护");
        }
        return file;

    }



}
