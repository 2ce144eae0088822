package com.lorlenix.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "LorlenixSdk";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
