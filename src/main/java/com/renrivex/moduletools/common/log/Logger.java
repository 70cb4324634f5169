/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.renrivex.moduletools.common.log;

import android.util.Log;

/**
 * 引导层的调试日志
 */
public class Logger {
    private static final String TAG = "moduletools";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
