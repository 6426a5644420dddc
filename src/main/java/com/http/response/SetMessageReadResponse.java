package com.http.response;

/**
 * Envelope-only answer shared by several write calls (message read, course view, login and
 * reading points, password check); only succ is read.
 */
public class SetMessageReadResponse extends BaseResponse {
}
