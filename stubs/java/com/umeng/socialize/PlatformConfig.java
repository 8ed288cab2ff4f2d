package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's PlatformConfig (not served by any registry). No share
 * platform is reached here, so the app keys are not used.
 */
public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
