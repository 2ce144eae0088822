package com.lorlenix.sdk.fusion;

/**
 * 融合渠道参数
 */
public class FusionUtil {

    private static final FusionUtil instance = new FusionUtil();
    public String serverNotifyUrl = "";

    private FusionUtil() {
    }

    public static FusionUtil getInstance() {
        return instance;
    }
}
