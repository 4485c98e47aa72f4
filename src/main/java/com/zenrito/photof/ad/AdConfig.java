/*
 * Holds ad settings as static fields shared across the process: on/off switches and the ad ids,
 * each id read and written through its static accessors. The ids start empty and keep whatever the
 * last setter call stored.
 */
package com.zenrito.photof.ad;

/**
 * Ad settings: the switches and the ad ids the launch's config fetch fills in.
 */
public class AdConfig {
    /**
     * adDisabled and adEnabled are separate switches; AdActivity requests an interstitial only
     * when adEnabled is true and adDisabled is false.
     */
    public static boolean adDisabled = false;
    public static boolean personalAdEnabled = true;
    public static boolean adEnabled = true;
    public static int adType;

    private static String appId = "";
    private static String splashCodeId = "";
    private static String rewardCodeId = "";
    private static String nativeCodeId = "";
    private static String bannerCodeId = "";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String id) {
        splashCodeId = id;
    }

    public static void setRewardCodeId(String id) {
        rewardCodeId = id;
    }

    /** The interstitial (dialog) ad id. */
    public static String getNativeCodeId() {
        return nativeCodeId;
    }

    public static void setNativeCodeId(String id) {
        nativeCodeId = id;
    }

    public static void setBannerCodeId(String id) {
        bannerCodeId = id;
    }
}
