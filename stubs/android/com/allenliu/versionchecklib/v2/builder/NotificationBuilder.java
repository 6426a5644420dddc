// Stand-in for the CheckVersionLib v2 library (com.allenliu.versionchecklib), which is not served here.
// Written from its only caller in this app (com.utils.CheckVersionManager), with just the members it uses.
package com.allenliu.versionchecklib.v2.builder;

/**
 * 下载通知的设置（只保存，这个替代品不发通知）
 */
public class NotificationBuilder {
    private boolean ringtone;
    private int icon;
    private String contentTitle;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }
}
