/*
 * Fetches server switch values and the user's VIP state through RxHttp form posts, and handles
 * each reply on the Android main thread. loadSwitchValues caches the switch data in a static field
 * that getPayReferer reads, so the referer stays empty until a successful reply has arrived.
 * checkVipStatus logs the user out when the server answers -1 or disagrees about VIP status.
 */
package com.zenrito.photof.util;

import com.zenrito.photof.App;
import com.zenrito.photof.R;
import com.zenrito.photof.entity.SwitchSetData;
import com.zenrito.photof.entity.SwitchSetModel;
import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.manager.UserManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/** 应用配置管理器 */
public final class AppConfigManager {

  private AppConfigManager() {}

  public static final AppConfigManager instance = new AppConfigManager();

  /**
   * Shared by all callers. It stays null until loadSwitchValues gets a 200 reply and is left as is
   * on any other code.
   */
  private static SwitchSetData switchData;

  /** 加载开关数据 */
  public static final void loadSwitchValues() {
    final RxHttpFormParam request = RxHttp.postForm("api/switch/getSwitchValueByParam");
    request.add("appid", "YOUR_APP_ID");
    // The channel comes from a string resource, so each build sends its own channel value.
    request.add("channel", App.getInstance().getString(R.string.umeng_value));

    request
        .asClass(SwitchSetModel.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            it -> {
              if (it.getCode() == 200) {
                switchData = it.getData();
              }
            });
  }

  /** 检测VIP状态 */
  public static final void checkVipStatus() {
    final RxHttpFormParam request = RxHttp.postForm("api/userIsVip");
    request.add("appid", "YOUR_APP_ID");
    // The request carries the current user id taken from UserManager.
    request.add("userId", UserManager.getInstance().getUserId());

    request
        .asClass(ApiModel.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            it -> {
              if (it.getCode() == 200) {
                final User user = it.getObj();

                // Logs out when the server's VIP flag disagrees with the local VIP state: not
                // VIP on the server while VIP here, or VIP on the server while not VIP here.
                if (user.getIsVip() == 0 && UserManager.getInstance().isVip()
                    || user.getIsVip() == 1 && !UserManager.getInstance().isVip()) {
                  UserManager.getInstance().logout();
                }
              } else if (it.getCode() == -1) {
                // A -1 reply logs out without looking at the VIP flag.
                UserManager.getInstance().logout();
              }
            });
  }

  /**
   * 获取支付referer
   */
  public final String getPayReferer() {
    // Returns an empty string rather than null, both before switch data arrives and when the data
    // has no referer.
    if (switchData != null) {
      final String payReferer = switchData.getPayReferer();
      return payReferer != null ? payReferer : "";
    } else {
      return "";
    }
  }
}
