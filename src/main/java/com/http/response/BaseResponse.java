/*
 * Root of every enveloped response here: the JSON keys succ, code and msg fill it, and each
 * subclass adds its own payload beside them.
 */
package com.http.response;

import java.io.Serializable;

/**
 * The envelope every answer of the server shares: succ tells success, code and msg say why not.
 */
public class BaseResponse implements Serializable {

    /**
     * A primitive, so an answer that lacks the key reads as false, that is, as a failure.
     */
    private boolean succ;
    private String code;
    private String msg;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
