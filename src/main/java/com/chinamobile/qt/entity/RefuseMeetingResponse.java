/*
 * Holds an int code and a message string, with the field names capitalised as Code and Message.
 */
package com.chinamobile.qt.entity;

public class RefuseMeetingResponse {

    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
