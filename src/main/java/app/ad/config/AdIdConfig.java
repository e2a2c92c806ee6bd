/*
 * Static slots for each ad platform's app id, written by AppConfigStore.applyAppConfig.
 */
package app.ad.config;

/**
 * 各广告平台的应用id，来自App配置
 */
public class AdIdConfig {
    public static String ttAppId;
    public static String ksAppId;
    public static String tsAppId;
}
