/*
 * Declares the listener a verify-code input calls: onComplete once every digit is entered,
 * onIncomplete after other edits.
 */
package com.renrivex.moduletools.weight.VerifyCodeView;

/**
 * 验证码输入的回调
 */
public class VerifyCodeCallback {

    public interface OnVCodeCompleteListener {
        /** 验证码输满时回调 */
        void onComplete(String number);

        /** 验证码未输满（输入或删除）时回调 */
        void onIncomplete(String content);
    }
}
