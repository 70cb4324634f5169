/*
 * Integer result codes shared by the converters and ApiException: 0 is success, -1 is what the
 * converters report when a body cannot be parsed, and both -57 and 100 make ApiException clear the
 * stored user settings.
 */
package com.example.modulecommon.api;

public class ApiCode {

    public static final int CODE_SUCCESS = 0; //成功

    public static final int CODE_NETWORK_ERROR = -1000;

    public static final int CODE_PARSE_ERROR = -1; //数据解析错误

    public static final int CODE_SERVER_ERROR = -2000;

    public static final int CODE_TOKEN_INVALID = -57; //触发退出登录

    public static final int CODE_LOGGED_OUT = 100; //触发退出登录

}
