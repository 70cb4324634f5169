package com.example.modulecommon.entity;

/**
 * @ClassName RsaEntityBody
 * @Description 请求rsa 密码
 */
public class RsaEntityBody {
    /**
     * The single field str has no default and stays null until set.
     */
    public String str;

}
