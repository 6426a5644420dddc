package com.chinamobile.qt.djstandardproductshanqin.release.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 类名描述 微信返回原来软件
 */
public class WXEntryActivity extends WXCallbackActivity {
}
