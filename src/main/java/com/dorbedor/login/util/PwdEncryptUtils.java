/*
 * Hands the raw password bytes to DigestUtil.encode and returns its string result unchanged.
 */
package com.dorbedor.login.util;

import com.example.modulecommon.utils.DigestUtil;

/**
 * 密码登录、重置密码时上传的密码摘要
 */
public class PwdEncryptUtils {

    public static String encrypt(byte[] pwd) {
        return DigestUtil.encode(pwd);
    }
}
