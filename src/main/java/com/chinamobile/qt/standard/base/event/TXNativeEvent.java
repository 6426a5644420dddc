/*
 * Holds one public event-type string, and toString renders it as "eventType : " followed by that
 * value.
 */
package com.chinamobile.qt.standard.base.event;

public class TXNativeEvent {
    public String eventType;//发送的事件的类型

    public TXNativeEvent(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return "eventType : " + eventType;
    }
}
