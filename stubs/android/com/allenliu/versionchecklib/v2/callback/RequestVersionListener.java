// Stand-in for the CheckVersionLib v2 library (com.allenliu.versionchecklib), which is not served here.
// Written from its only caller in this app (com.utils.CheckVersionManager), with just the members it uses.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * 版本接口请求的结果（都在主线程调用）
 */
public interface RequestVersionListener {
    /**
     * @param result 接口返回的内容
     * @return 要展示的新版本信息，返回null表示无需更新
     */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
