package com.lorlenix.sdk.utils;

import android.widget.Toast;

import com.lorlenix.sdk.api.WyMiddle;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(WyMiddle.mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
