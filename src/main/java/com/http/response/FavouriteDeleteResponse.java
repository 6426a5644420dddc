package com.http.response;

/**
 * Answer to deleting collected items; callers only check isSucc.
 */
public class FavouriteDeleteResponse extends BaseResponse {
}
