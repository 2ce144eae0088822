package com.lorlenix.sdk.base;

/**
 * 接口地址，由后台下发后填入；为空时读取本地保存的地址
 */
public class UrlConfig {

    public static String redirectUrl = "";
    public static String guestLoginUrl = "";
    public static String loginUrl = "";
    public static String mobileLoginUrl = "";
    public static String tokenLoginUrl = "";
    public static String wxLoginUrl = "";
    public static String oneClickLoginUrl = "";
    public static String registerUrl = "";
    public static String smsCodeUrl = "";
    public static String bindPhoneUrl = "";
    public static String changePasswordUrl = "";
    public static String resetPasswordUrl = "";
    public static String realNameUrl = "";
    public static String accountRemoveUrl = "";
    public static String createOrderUrl = "";
    public static String coinOrderUrl = "";
    public static String checkOrderUrl = "";
    public static String coinOrderCheckUrl = "";
    public static String orderExtraUrl = "";
    public static String coinOrderExtraUrl = "";
    public static String sendRoleInfoUrl = "";
    public static String subscribeUrl = "";
    public static String openCloseAppUrl = "";
    public static String boostUrl = "";
    public static String adViewUrl = "";
    public static String testReportUrl = "";
    public static String vivoReportUrl = "";
}
