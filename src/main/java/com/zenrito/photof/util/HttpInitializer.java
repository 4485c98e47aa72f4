/*
 * Builds the OkHttp client that RxHttp uses and sets up RxHttp's response cache. initHttp runs
 * both steps with the same application. Cookies and cache files live under the app's external
 * cache directory.
 */
package com.zenrito.photof.util;

import android.app.Application;

import com.zenrito.photof.base.FormDecodeInterceptor;
import com.zenrito.photof.base.LoginResponseInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import okhttp3.OkHttpClient;

/**
 * HTTP工具初始化
 */
public class HttpInitializer {

  private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder().build();

  public static void initHttp(Application application) {
    File cookieStore = new File(application.getExternalCacheDir(), "RxHttpCookie");

    // Interceptors are added in this order, so FormDecodeInterceptor sees each request before
    // LoginResponseInterceptor and sees its response after it.
    OkHttpClient.Builder builder =
        new OkHttpClient.Builder()
            .cookieJar(new CookieStore(cookieStore)) // 开启自动带cookie功能
            .connectTimeout(10, TimeUnit.SECONDS) // 连接超时
            .readTimeout(10, TimeUnit.SECONDS) // 读取超时
            .writeTimeout(10, TimeUnit.SECONDS) // 写入超时
            .addInterceptor(new FormDecodeInterceptor())
            .addInterceptor(new LoginResponseInterceptor());
    OkHttpClient okHttpClient = builder.build();

    configHttp(okHttpClient);

    configHttpCache(application);
  }

  private static void configHttp(OkHttpClient okHttpClient) {
    RxHttp.init(okHttpClient);
    // Turns on RxHttp debug logging.
    RxHttp.setDebug(true, true);
  }

  private static void configHttpCache(Application application) {
    // The cache is capped at 100,000 bytes and is read only when the network request fails.
    File cacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
    // 配置网络缓存目录与缓存模式
    RxHttpPlugins.setCache(cacheDir, 100_000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
    // Leaves the time parameter out of cache keys, so requests that differ only in time share one
    // entry.
    RxHttpPlugins.setExcludeCacheKeys("time");
  }
}
