package com.http.response;

/**
 * Answer to posting a comment (hecms/api/member/comment/mysave); only succ is read.
 */
public class NewsCommentsResponse extends BaseResponse {
}
