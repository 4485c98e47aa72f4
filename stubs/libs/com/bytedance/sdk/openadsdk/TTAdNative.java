// Stand-in for Pangle's ad loader: plain local splash and interstitial ads.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClose();

        void onError(int code, String msg);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Posts load and render success, or a load failure when the slot has no code id. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        // timeoutMs is ignored here, and a non-empty code id always gives load and render success;
        // in the Pangle SDK a load that runs past the timeout fails.
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onSplashLoadFail(new CSJAdError(40006, "empty code id"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /** Shows a dialog saying "广告" on the context; it closes after 3 s or on a tap. */
    public void loadInterstitialAd(AdSlot slot, InterstitialAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(40006, "empty code id");
                return;
            }
            Dialog dialog = new Dialog(context);
            TextView text = new TextView(context);
            text.setText("广告");
            text.setTextSize(28);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setPadding(120, 120, 120, 120);
            text.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(text);
            dialog.setOnDismissListener(d -> listener.onAdClose());
            dialog.show();
            listener.onAdShow();
            handler.postDelayed(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, 3000);
        });
    }
}
