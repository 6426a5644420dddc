/*
 * Holds password-change data and serialises it with Gson into a JSON request body.
 */
package com.http.request;

import android.text.TextUtils;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResetPasswordRequest extends BaseRequest {

    private UserPassword userPassword;

    public UserPassword getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(UserPassword userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * Returns null when no UserPassword is set or its JSON is empty; otherwise the body carries
     * the JSON with a UTF-8 JSON media type. Gson leaves out null fields by default.
     */
    public RequestBody getRequestBody() {
        String jsonString = null;
        if (userPassword != null) {
            jsonString = new Gson().toJson(userPassword);
        }
        RequestBody requestBody = null;
        if (!TextUtils.isEmpty(jsonString)) {
            requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        }
        return requestBody;
    }

}
