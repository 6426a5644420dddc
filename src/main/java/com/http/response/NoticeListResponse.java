package com.http.response;

/**
 * HECMS notice page (hecms/xxtz/index.jhtml). Nothing reads its payload, so only the envelope is kept.
 */
public class NoticeListResponse extends BaseResponse {
}
