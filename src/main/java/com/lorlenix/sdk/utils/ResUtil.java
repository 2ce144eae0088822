package com.lorlenix.sdk.utils;

import com.lorlenix.sdk.api.WyMiddle;

/**
 * 按名称查找资源
 */
public class ResUtil {

    public static int getResId(String name, String type) {
        return WyMiddle.mContext.getResources().getIdentifier(name, type, WyMiddle.mContext.getPackageName());
    }

    public static String getString(int id) {
        return WyMiddle.mContext.getString(id);
    }
}
