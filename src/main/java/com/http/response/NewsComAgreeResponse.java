/*
 * Adds no members, so it carries only what BaseResponse declares.
 */
package com.http.response;

public class NewsComAgreeResponse extends BaseResponse {

}
