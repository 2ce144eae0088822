package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlenix.sdk.api.WyMiddle;

/**
 * 本地保存的参数（SharedPreferences）
 */
public class LocalStore {

    static final String PREFS_NAME = "lorlenix_sdk";
    private static final LocalStore instance = new LocalStore();

    private LocalStore() {
    }

    public static LocalStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    private SharedPreferences preferences() {
        return WyMiddle.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
