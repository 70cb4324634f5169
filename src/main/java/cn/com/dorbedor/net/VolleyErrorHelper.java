/*
 * Maps a Volley error to a message for the user by checking its type in order: timeout, then
 * server or auth failure, then network or no connection. Anything else, including null, gets the
 * generic message.
 */
package cn.com.dorbedor.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 把 Volley 的错误换成给用户看的提示
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时";
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "服务器出错";
        } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
            return "请检查网络连接";
        }
        return "网络异常";
    }
}
