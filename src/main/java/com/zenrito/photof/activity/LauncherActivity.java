/*
 * Runs the launch sequence that decides whether a splash ad comes before MainActivity. After the
 * privacy step, startLaunch resets state and either requests the ad configuration, retrying on
 * error, or skips the request. Both paths reach showSplashDelayed, which initialises the ad SDK
 * half a second later. Init failure, load or render failure and closing the ad all end in
 * goToMain. The steps share state only through the static AdConfig and AppConfig fields, so the
 * config response is applied before the SDK init reads them.
 */
package com.zenrito.photof.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenrito.photof.App;
import com.zenrito.photof.R;
import com.zenrito.photof.ad.AdActivity;
import com.zenrito.photof.ad.AdConfig;
import com.zenrito.photof.ad.AdSdkInitializer;
import com.zenrito.photof.ad.AdSizeUtil;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.common.AppConfig;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.loginAndVip.model.AdConfigModel;
import com.zenrito.photof.view.PrivacyDialog;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**启动页
 * 请求广告配置并初始化广告SDK，按配置展示开屏广告后进入主页
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Bound by LauncherActivity_ViewBinding, and made visible only when a rendered splash ad is
     * shown in it.
     */
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;

    /**
     * Starts at 1 and is bumped on each request error. Errors at counts 1 and 2 retry, while the
     * error at count 3 moves on without the config, so there are three attempts in all.
     */
    private int retryCount = 1;

    /**
     * Analytics is initialised here, after the config may have replaced AppConfig.umengId. The
     * main screen then opens and this activity finishes with no transition.
     */
    private void goToMain() {
        initUmeng();
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initUmeng() {
        // The last argument is the push secret, left empty. The channel string from resources is
        // passed as the analytics channel.
        UMConfigure.init(this, AppConfig.umengId, getString(R.string.umeng_value), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk(boolean showAd) {
        Log.i("广告TAG","开始初始化");
        // The SDK callbacks are not assumed to run on the main thread, so each result is posted
        // with runOnUiThread before it starts activities.
        AdSdkInitializer.init(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("广告TAG","初始化成功");
                runOnUiThread(() -> onInitSuccess(showAd));
            }
            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG","初始化失败");
                //初始化失败，直接进主页
                AdConfig.adDisabled=true;
                runOnUiThread(() -> onInitFailed());
            }
            private void onInitSuccess(boolean showAd) {
                // The splash loads only if the config allows a splash, the caller asked for ads
                // and nothing has disabled them. For example, the path that skips the config
                // passes showAd false, so a successful init goes straight to main.
                if (AdConfig.personalAdEnabled && showAd && !AdConfig.adDisabled) {
                    loadSplashAd2();
                } else {
                    goToMain();
                }
            }
            private void onInitFailed() {
                goToMain();
            }
        });
    }

    /**
     * 请求开屏广告
     */
    private void loadSplashAd2() {
        if (!AdSdkInitializer.isAdSdkReady()) {
            return;
        }
        DisplayMetrics mScreenSize = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(mScreenSize);
        // The full screen is given in pixels for the image size and in dp for the express size.
        int  imageWidth=AdSizeUtil.getScreenWidth(this);
        int imageHeight=AdSizeUtil.getScreenHeight(this);
        float  expressW=AdSizeUtil.getScreenWidthDp(this);
        float expressH=AdSizeUtil.pxToDp(this,imageHeight);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressW,expressH)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        // The trailing 3000 is passed as the load timeout in milliseconds. A failed load or render
        // goes straight to main, while a rendered ad is shown first and main opens only when it
        // closes.
        AdSdkInitializer.getAdManager().createAdNative(LauncherActivity.this).loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                //广告加载失败
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //展示广告
                if (ad == null) {
                    return;
                }
                mSplashContainer.setVisibility(View.VISIBLE);
                //展示开屏广告
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                //渲染失败
                goToMain();
            }
        }, 3000);
    }

    //请求广告配置
    private void fetchAdConfig() {
        RxHttpFormParam request=RxHttp.postForm("api/queryAdIdByPackage");
        // The package name sent is a fixed prefix joined with the channel string; for example,
        // channel huawei sends com.zenrito.photof.huawei.
        request.add("packageName", "com.zenrito.photof."+App.getInstance().getString(R.string.umeng_value));
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(AdConfigModel o) {
                System.out.println(o);
                // A usable config needs code 200 and status 1. Only then are the ad IDs copied
                // into AdConfig and the ad switches worked out from the response.
                if (o.getCode() == 200 && 1 == (o.getStatus())) {
                    AdConfig.setAppId(o.getAdAppId());
                    AdConfig.setSplashCodeId(o.getSplashCodeId());
                    AdConfig.setRewardCodeId(o.getVideoCodeId());
                    AdConfig.setNativeCodeId(o.getDialogCodeId());
                    AdConfig.setBannerCodeId(o.getBannerCodeId());
                    //加个判断是否当前版本号在禁止展示名单中，如果是则不加载
                    String channel = App.getInstance().getString(R.string.umeng_value);
                    // For a known channel, ads are disabled when that channel's field matches the
                    // version string hard-coded here, ignoring case, and enabled otherwise. Any
                    // other channel leaves the flag as it was.
                    switch (channel) {
                        case "three":
                            String three = o.getThree();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(three);
                            break;
                        case "honor":
                            String honor = o.getHonor();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(honor);
                            break;
                        case "huawei":
                            String huawei = o.getHuawei();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(huawei);
                            break;
                        case "xiaomi":
                            String xiaomi = o.getXiaomi();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(xiaomi);
                            break;
                        case "baidu":
                            String baidu = o.getBaidu();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(baidu);
                            break;
                        case "oppo":
                            String oppo = o.getOppo();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(oppo);
                            break;
                        case "vivo":
                            String vivo = o.getVivo();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(vivo);
                            break;
                        case "tecent":
                            String tecent = o.getTencent();
                            AdConfig.adDisabled = "2.3.7".equalsIgnoreCase(tecent);
                            break;
                        default:
                            break;
                    }
                    // A close-ad value of 1 overrides the channel result and turns ads off.
                    if (1 == o.getCloseAd()) {
                        AdConfig.adDisabled = true;
                    }
                    AdConfig.adType = o.getVacationNormal();
                    AdConfig.adType = o.getAdGeneralMode();
                    // An isShowSplashAd value of 1 means no splash: personalAdEnabled becomes
                    // false, and onInitSuccess then skips the splash.
                    AdConfig.personalAdEnabled = !(1 == o.getIsShowSplashAd());

                    // The analytics key is replaced only by a value longer than five characters,
                    // so a null, empty or short value keeps the current key.
                    if (o.getUmengId() != null && o.getUmengId().length() > 5) {
                        AppConfig.umengId = o.getUmengId();
                    }
                } else {
                    // Without a usable config only the close-ad field is read, and the ad IDs keep
                    // their previous values.
                    AdConfig.adDisabled = 1 == o.getCloseAd();
                }
                proceedToSplash();
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    //连续失败3次后不再重试
                    proceedToSplash();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }
        });
    }

    private void proceedToSplash() {
        showSplashDelayed(true);
    }

    private void showSplashDelayed(boolean showAd) {
        // A null or empty splash code ID disables ads before the SDK init reads the flag.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisabled = true;
        }

        // The Handler uses the main looper, so initAdSdk starts on the main thread after 500 ms.
        new Handler(getMainLooper()).postDelayed(() -> initAdSdk(showAd), 500);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition on each finish, including the
        // one in goToMain.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // A start that only brings an existing task to the front closes this screen at once
        // instead of replaying the launch sequence.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // On a first start the privacy dialog comes first: agreeing goes on with the launch,
        // declining closes the app.
        boolean firstStart = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startLaunch();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        });
        if (!firstStart) {
            startLaunch();
        }
    }

    /**
     * Clears user activity, ad timing and app state so each launch starts fresh. With ads off
     * globally, the config request is skipped and showSplashDelayed(false) leads to main after the
     * SDK init attempt.
     */
    private void startLaunch() {
        UserManager.getInstance().setActive(false);

        AdActivity.adLoadTime = 0;
        AdActivity.lastAdShowTime = 0;
        AppConfig.clearState();

        if (AdConfig.adEnabled) {
            fetchAdConfig();
        } else {
            showSplashDelayed(false);
        }
    }


    @Override
    protected void onDestroy() {
        // Detaches any splash ad view from the container before teardown.
        if (this.mSplashContainer != null) {
            this.mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

}
