/*
 * Carries a string code beside the message; msg also goes to RuntimeException, so getMessage()
 * returns the same text as getMsg().
 */
package com.http.httpException;

/**
 * 服务器返回的业务错误：code 与 msg 取自响应
 */
public class ApiErrorException extends RuntimeException {

    private String code;
    private String msg;

    public ApiErrorException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
