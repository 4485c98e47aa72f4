package com.zenrito.photof.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat sign-in. Results reach the callback later on the main thread, so the callback may
 * be set right after login.
 */
public class WechatAuthHelper {
    private static final WechatAuthHelper INSTANCE = new WechatAuthHelper();
    private Callback callback;

    public interface Callback {
        void onSuccess(String code);

        void onCancel();

        void onError();
    }

    public static WechatAuthHelper getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static void login(Activity activity, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            INSTANCE.postError();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (!api.sendReq(req)) {
            INSTANCE.postError();
        }
    }

    private void postError() {
        // The callback is read when the message runs, not now.
        new Handler(Looper.getMainLooper()).post(() -> {
            Callback current = callback;
            if (current != null) {
                current.onError();
            }
        });
    }
}
