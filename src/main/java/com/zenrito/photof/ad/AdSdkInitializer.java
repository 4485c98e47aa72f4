/*
 * Wraps the ad SDK's static entry points and a private preferences file named ad_settings. init
 * starts the SDK with AdConfig's current app id and the stored personalised-ads choice, so both
 * are read at the moment init is called and the id must be set before then.
 */
package com.zenrito.photof.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenrito.photof.App;

/**
 * Starts the ad SDK and keeps the personalised-ads choice in preferences (on by default).
 */
public class AdSdkInitializer {
    private static final String PREFS = "ad_settings";
    private static final String KEY_PERSONAL_ADS = "personal_ads";

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getInstance(), AdConfig.getAppId(), isPersonalAdsEnabled(), callback);
    }

    public static boolean isAdSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Reads true when no choice has been stored yet.
     */
    public static boolean isPersonalAdsEnabled() {
        return prefs().getBoolean(KEY_PERSONAL_ADS, true);
    }

    public static void setPersonalAdsEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_PERSONAL_ADS, enabled).apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
