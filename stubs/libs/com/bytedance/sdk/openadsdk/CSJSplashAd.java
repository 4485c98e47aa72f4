// Stand-in for Pangle's splash ad: a full-size view saying "广告" that closes after 3 s or on a tap.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class CSJSplashAd {
    // Close types given to onSplashAdClose.
    private static final int CLOSE_TAPPED = 1;
    private static final int CLOSE_TIMED_OUT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private TextView view;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Adds the ad view to the container; show and close callbacks come later on the main looper. */
    public void showSplashView(ViewGroup container) {
        // Fixed text stands in for the creative that the Pangle SDK would load and render.
        view = new TextView(container.getContext());
        view.setText("广告");
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(v -> {
            if (!closed && listener != null) {
                listener.onSplashAdClick(this);
            }
            close(CLOSE_TAPPED);
        });
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            if (!closed && listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        handler.postDelayed(() -> close(CLOSE_TIMED_OUT), 3000);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
