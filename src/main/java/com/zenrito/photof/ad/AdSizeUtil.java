/*
 * Reads the screen size from the context's display metrics; dp values divide pixels by the
 * density, so 1080 px at density 3.0 gives 360 dp.
 */
package com.zenrito.photof.ad;

import android.content.Context;

/**
 * Screen sizes for ad slots, in pixels or dp.
 */
public class AdSizeUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
