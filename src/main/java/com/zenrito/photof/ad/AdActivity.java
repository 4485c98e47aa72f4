package com.zenrito.photof.ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.manager.UserManager;

/**
 * Base for screens that show an interstitial ad before an action. loadAdOnStart always ends in
 * onAdDismissed: at once when no ad is due, else when the ad closes or fails.
 */
public abstract class AdActivity extends BaseActivity {
    /** When the last interstitial was requested, in milliseconds. */
    public static long adLoadTime;
    /** When the last interstitial was shown, in milliseconds. */
    public static long lastAdShowTime;

    protected void loadAdOnStart() {
        if (!AdConfig.adEnabled || AdConfig.adDisabled || !AdSdkInitializer.isAdSdkReady()
                || UserManager.getInstance().isVip()) {
            onAdDismissed();
            return;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.getNativeCodeId())
                .build();
        adLoadTime = System.currentTimeMillis();
        AdSdkInitializer.getAdManager().createAdNative(this).loadInterstitialAd(slot,
                new TTAdNative.InterstitialAdListener() {
                    @Override
                    public void onAdShow() {
                        lastAdShowTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdClose() {
                        onAdDismissed();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onAdDismissed();
                    }
                });
    }

    /** Called once the ad is over (or none was shown). */
    protected void onAdDismissed() {
    }
}
