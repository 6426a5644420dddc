// Stand-in for the CheckVersionLib v2 library (com.allenliu.versionchecklib), which is not served here.
// Written from its only caller in this app (com.utils.CheckVersionManager), with just the members it uses.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/**
 * 版本接口的地址和结果回调
 */
public class RequestVersionBuilder {
    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /**
     * 请求在 DownloadBuilder.excuteMission(Context) 时发出
     */
    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(requestUrl, listener);
    }
}
