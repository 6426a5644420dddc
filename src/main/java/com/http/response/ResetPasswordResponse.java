package com.http.response;

/**
 * Answer to changing the password (PUT oauth-resource account/password); succ and msg are read.
 */
public class ResetPasswordResponse extends BaseResponse {
}
