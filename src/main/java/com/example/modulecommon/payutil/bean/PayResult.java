/*
 * Copies the resultStatus, result and memo entries of a string map into three fields that are
 * exposed through getters.
 */
package com.example.modulecommon.payutil.bean;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String memo;
    private String result;

    /**
     * A null map leaves all three fields null, as does a map without those keys. Any other key is
     * ignored, and TextUtils.equals compares keys without failing on null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * 获取操作结果提示信息
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 获取操作结果具体内容。
     */
    public String getResult() {
        return result;
    }

    /**
     * 获取处理结果状态码。
     */
    public String getResultStatus() {
        return resultStatus;
    }

}
