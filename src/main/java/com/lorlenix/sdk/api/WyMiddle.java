package com.lorlenix.sdk.api;

import android.content.Context;

/**
 * SDK入口状态，游戏接入时传入Context
 */
public class WyMiddle {

    public static Context mContext;
    public static boolean mIsCoinPay;
}
