// Stand-in for Pangle's ad manager: makes ad loaders for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The context should be an Activity: interstitials show as dialogs on it. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
