package com.lorlenix.sdk.fusion;

/**
 * 融合渠道参数
 */
public class FusionUtil {

    private volatile static FusionUtil instance = null;
    public String serverNotifyUrl = "";

    private FusionUtil() {
    }

    public static FusionUtil getInstance() {
        if (null == instance) {
            synchronized (FusionUtil.class) {
                if (null == instance) {
                    instance = new FusionUtil();
                }
            }
        }
        return instance;
    }
}
