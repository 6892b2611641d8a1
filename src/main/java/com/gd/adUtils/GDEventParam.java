package com.gd.adUtils;

/**
 * <p>
 * Description:代替那些外部参数的类
 * </p>
 */
public class GDEventParam {
    //appsflyer的开发者秘钥
    public static String appsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";

    //admob的转化id
    public static String admobConversionId = "YOUR_ADMOB_CONVERSION_ID";
    //admob的转化标签
    public static String admobLabel = "YOUR_ADMOB_LABEL";
    //这个是转化的值
    public static String admobValue = "1.00";
    //转化是否可重复
    public static boolean admobIsRepateable = false;

    //chartboost的appid
    public static String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
    //chartboost的appsignature
    public static String chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
}
