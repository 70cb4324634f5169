/*
 * Process-wide singleton over the private "settings" preferences file, with typed put and get
 * methods. Writes use apply(), so the in-memory value changes at once and reaches disk
 * asynchronously; a get right after a put already sees the new value.
 */
package cn.com.dorbedor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户数据的存储，与新代码的 SPUtils("settings") 是同一个文件，两边读到的是同一个登录状态
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "settings";
    private static SharedPreferencesUtils instance;

    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so no activity is retained. On later calls the
            // context argument is ignored.
            instance = new SharedPreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() returns nothing, so a failed disk write is not reported to the caller.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
