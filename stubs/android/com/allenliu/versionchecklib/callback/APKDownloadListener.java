// Stand-in for the CheckVersionLib v2 library (com.allenliu.versionchecklib), which is not served here.
// Written from its only caller in this app (com.utils.CheckVersionManager), with just the members it uses.
package com.allenliu.versionchecklib.callback;

import java.io.File;

/**
 * APK下载进度回调（都在主线程调用）
 */
public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
