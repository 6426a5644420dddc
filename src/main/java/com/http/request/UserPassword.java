package com.http.request;

import android.text.TextUtils;

import android.util.Base64;

public class UserPassword {

    private String oldPwd;
    private String newPwd;
    private String repeatPwd;

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        // Setters store the encoded form, so every getter returns encoded text, not the input.
        this.oldPwd = encodeBase64String(oldPwd);
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = encodeBase64String(newPwd);
    }

    public String getRepeatPwd() {
        return repeatPwd;
    }

    public void setRepeatPwd(String repeatPwd) {
        this.repeatPwd = encodeBase64String(repeatPwd);
    }

    /**
     * Null or empty input gives null. Otherwise the bytes in the platform default charset are
     * encoded as Base64 on one line.
     */
    private String encodeBase64String(String str) {
        String base64String = null;
        if (!TextUtils.isEmpty(str)) {
            base64String = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
        return base64String;
    }
}
