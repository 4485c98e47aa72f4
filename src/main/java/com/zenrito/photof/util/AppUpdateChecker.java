/*
 * Asks the server whether a newer app version exists and, on a 200 reply, shows an update dialog
 * through UpdateAppUtils. Every reply code is first passed to the caller's callback, and
 * checkUpdateWithDefault can swap that callback for a no-op. The update is forced when the
 * server's renew flag is 1.
 */
package com.zenrito.photof.util;

import com.zenrito.photof.App;
import com.zenrito.photof.R;
import com.zenrito.photof.entity.AppUpdateModel;
import com.zenrito.photof.entity.AppUpdateResp;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import model.UpdateConfig;

import update.UpdateAppUtils;

/** 应用更新检测器 <br> */
public final class AppUpdateChecker {

  public static final AppUpdateChecker instance = new AppUpdateChecker();

  private AppUpdateChecker() {};

  /** mask 第 1 位置位时使用空回调代替 event. */
  public static void checkUpdateWithDefault(
      AppUpdateChecker checker, Function1 event, int mask, Object marker) {
    // Only the lowest bit matters. Mask 3 gives 3 & 1 = 1 and uses the no-op, while mask 2 gives 0
    // and keeps event.
    checker.checkUpdate((mask & 1) != 0 ? NoOpIntCallback.instance : event);
  }

  /**
   * 检测版本更新，有更新则弹窗，否则忽略.
   *
   * @param event 版本检测结果，回传响应状态码
   */
  public final void checkUpdate(Function1<? super Integer, Unit> event) {
    final RxHttpFormParam request = RxHttp.postForm("api/appIsRenew");
    request.add("appid", "YOUR_APP_ID");
    request.add("versionCode", 237);
    request.add("channel", App.getInstance().getString(R.string.umeng_value));
    request.asClass(AppUpdateResp.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            it -> {
              // The callback runs before the dialog for every reply, including non-200 codes.
              event.invoke(it.getCode());
              if (it.getCode() == 200) {
                final AppUpdateModel obj = it.getObj();
                instance.showUpdateDialog(obj);
              }
            });
  }

  private void showUpdateDialog(AppUpdateModel obj) {
    final UpdateConfig config = new UpdateConfig();
    // A renew flag of 1 makes the update mandatory. Any other value leaves it optional.
    config.setForce(obj.isRenew() == 1);
    config.o(true);

    final UpdateAppUtils updater = UpdateAppUtils.getInstance();
    updater.apkUrl(obj.getApkUrl());
    updater.updateTitle("版本更新");
    updater.updateConfig(config);
    // The dialog text is the version name on one line, followed by the server's change notes.
    updater.updateContent("更新版本：" + obj.getVersionName() + "\n" + obj.getRenewContent());
    updater.update();
  }
}
