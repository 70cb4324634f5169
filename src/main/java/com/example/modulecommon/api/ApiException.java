/*
 * Runtime exception carrying a backend code, message and raw data, whose construction has side
 * effects: handleResponse runs before the fields are set, clearing the stored user settings for
 * codes -57 and 100 and showing a non-empty message as a long toast. getMessage() returns the data
 * argument, not the message, which stays in the public field.
 */
package com.example.modulecommon.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.utils.UserInfoManager;

public class ApiException extends RuntimeException {

    public int code;
    public String message;
    public String data;

    public ApiException(int code, String message, String data) {
        super(handleResponse(code, message, data));
        this.code = code;
        this.message = message;
        this.data = data;
    }

    private static String handleResponse(int code, String message, String data) {
        if (code == ApiCode.CODE_TOKEN_INVALID || code == ApiCode.CODE_LOGGED_OUT) {
            UserInfoManager.getInstance().clearSettings();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
        }
        return data;
    }
}
