/*
 * Handles account sign-up and WeChat sign-in on one screen, and can hand off to the password login
 * screen. Account sign-up validates the form in checkRegisterInput and then posts to the register
 * endpoint in registerAccount. WeChat sign-in chains four async steps: an auth code, the access
 * token, the profile, and registration, with a fallback to login when the account already exists.
 * Every success path stores the returned user with the hashed password, posts a UserEvent and
 * closes the screen. It first opens the VIP page if the screen was opened for a purchase and the
 * user is not VIP; buyFlag, set in init, carries that purchase intent.
 */
package com.zenrito.photof.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenrito.photof.App;
import com.zenrito.photof.R;
import com.zenrito.photof.activity.PrivacyActivity;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.loginAndVip.model.UserEvent;
import com.zenrito.photof.loginAndVip.wechatpay.WechatLoginModel;
import com.zenrito.photof.loginAndVip.wechatpay.WechatUserInfo;
import com.zenrito.photof.util.PasswordHasher;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.WechatAuthHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.TuplesKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class RegisterActivity extends BaseActivity {

    /**
     * Read from the "isBuy" extra at the end of init, forwarded to LoginActivity, and checked
     * after each successful sign-in to decide whether VipActivity opens before finishing.
     */
    private boolean buyFlag;                               // 是否购买

    // 已查找过的View缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // ----------------开启Activity-----------------
    public static final Starter Companion = new Starter();
    /**
     * Builds the launch intent with the isBuy flag as an extra. A null context makes start do
     * nothing rather than throw.
     */
    public static final class Starter {
        public final void start(Context context, boolean isBuy) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", isBuy)});
            }
        }

        private Starter() { }
    }

    /**
     * Static entry point that delegates to Companion, so callers can write
     * RegisterActivity.start(context, isBuy).
     */
    public static final void start(Context context, boolean isBuy) {
        Companion.start(context, isBuy);
    }
    // --------------------------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * Memoizes findViewById per id in viewCache. A miss that returns null is not stored, so a view
     * absent now is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Wires the top bar's close and "password login" buttons, registers the result launcher,
     * registers the WeChat app, and reads the purchase flag.
     */
    @Override
    protected void init() {

        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftImageButton(R.drawable.svg_close, R.id.topBarLeftImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).f(0);

        // The launcher must be registered here, during setup, not inside the click handler. -1 is
        // Activity.RESULT_OK, so when the login screen reports success this screen closes too
        // instead of staying under it.
        final ActivityResultLauncher<Intent> turnLogin = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == -1) {
                    finish();
                }
            }
        });
        Button rightBtn = ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addRightTextButton("密码登录", R.id.topBarRightTextView);
        rightBtn.setTextColor(Color.parseColor("#AEAEAE"));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buyFlag is read at click time, after init has assigned it, so the login screen
                // gets the same purchase intent this screen was opened with.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("isBuy", buyFlag);
                turnLogin.launch(intent);
            }
        });

        // 微信OpenSDK
        IWXAPI wx_api = WXAPIFactory.createWXAPI(RegisterActivity.this, "YOUR_WECHAT_APP_ID", false);
        wx_api.registerApp("YOUR_WECHAT_APP_ID");

        // Missing extra defaults to false, so no VIP redirect happens after sign-in.
        buyFlag = getIntent().getBooleanExtra("isBuy", false);
    }

    // 页面点击事件
    public final void registerBtnClick(View v) {
        // Dispatches by comparing v with each cached view by identity; a view that matches no
        // branch is ignored.
        if (v == (QMUIAlphaImageButton) findCachedViewById(R.id.passwordOp)) {
            ((QMUIAlphaImageButton) findCachedViewById(R.id.passwordOp)).setSelected(!((QMUIAlphaImageButton) findCachedViewById(R.id.passwordOp)).isSelected());
            // The eye button's selected state is the source of truth: selected shows plain text
            // with the open-eye icon, unselected masks it. The cursor is then moved to the end of
            // the text after the transformation method is swapped.
            if (((QMUIAlphaImageButton) findCachedViewById(R.id.passwordOp)).isSelected()) {
                ((QMUIAlphaImageButton) findCachedViewById(R.id.passwordOp)).setImageResource(R.drawable.svg_eye_open);
                ((EditText) findCachedViewById(R.id.et_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedViewById(R.id.passwordOp)).setImageResource(R.drawable.svg_eye_close);
                ((EditText) findCachedViewById(R.id.et_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findCachedViewById(R.id.et_password)).setSelection(((EditText) findCachedViewById(R.id.et_password)).length());
        } else if (v == (QMUIAlphaImageButton) findCachedViewById(R.id.password1Op)) {
            ((QMUIAlphaImageButton) findCachedViewById(R.id.password1Op)).setSelected(!((QMUIAlphaImageButton) findCachedViewById(R.id.password1Op)).isSelected());
            // Same toggle as above for the confirm-password field and its own eye button.
            if (((QMUIAlphaImageButton) findCachedViewById(R.id.password1Op)).isSelected()) {
                ((QMUIAlphaImageButton) findCachedViewById(R.id.password1Op)).setImageResource(R.drawable.svg_eye_open);
                ((EditText) findCachedViewById(R.id.et_password1)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedViewById(R.id.password1Op)).setImageResource(R.drawable.svg_eye_close);
                ((EditText) findCachedViewById(R.id.et_password1)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findCachedViewById(R.id.et_password1)).setSelection(((EditText) findCachedViewById(R.id.et_password1)).length());
        } else if (v == (QMUIAlphaImageButton) findCachedViewById(R.id.register)) {
            // Validation runs first; the network request is sent only if every check passes.
            checkRegisterInput();
        } else if (v == (QMUIAlphaImageButton) findCachedViewById(R.id.wechatLogin)) {
            // WeChat sign-in also requires the agreement box to be checked, which startWechatLogin
            // enforces.
            startWechatLogin();
        } else if (v == (LinearLayout) findCachedViewById(R.id.agreeLayout)) {
            // Computes the state after the toggle: 1 when the box was unchecked before the click,
            // so the checked icon is shown. For example, unchecked → selected becomes true and the
            // icon becomes ic_agree_checked.
            int selected = !((ImageView) findCachedViewById(R.id.agree)).isSelected() ? 1 : 0;
            ((ImageView) findCachedViewById(R.id.agree)).setSelected(!((ImageView) findCachedViewById(R.id.agree)).isSelected());
            ((ImageView) findCachedViewById(R.id.agree)).setImageResource(selected != 0 ? R.drawable.ic_agree_checked : R.drawable.ic_agree);
        } else if (v == (TextView) findCachedViewById(R.id.privateRule)) {
            // Argument 0 opens the privacy policy page and 1 the user agreement, as the two
            // branches show.
            PrivacyActivity.Companion.start(this, 0);
        } else if (v == (TextView) findCachedViewById(R.id.userRule)) {
            PrivacyActivity.Companion.start(this, 1);
        }
    }

    /**
     * Checks run in a fixed order: account, password, confirmation, agreement. Only the first
     * failure is shown, as a tip anchored to agreeLayout, and the method returns without sending
     * anything.
     */
    private void checkRegisterInput() {
        // 账户
        String account = (((EditText) findCachedViewById(R.id.et_account)).getText()).toString();
        boolean isEmpty = account.length() == 0;
        if (isEmpty) {
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "请输入账号");
            return;
        } else if (account.length() < 6) {
            // Length counts UTF-16 chars, so "abc12" (5) is rejected and "abc123" (6) passes.
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "账号的长度不能少于6个字符");
            return;
        }

        // 密码
        String password = (((EditText) findCachedViewById(R.id.et_password)).getText()).toString();
        isEmpty = password.length() == 0;
        if (isEmpty) {
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "请输入密码");
            return;
        } else if (password.length() < 6) {
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "密码的长度不能少于6个字符");
            return;
        }

        // 确认密码
        String confirmPassword = (((EditText) findCachedViewById(R.id.et_password1)).getText()).toString();
        // No separate empty check is needed: the password already has at least 6 chars, so an
        // empty confirmation always fails equals and shows the mismatch tip.
        if (!password.equals(confirmPassword)) {
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "密码不一致");
            return;
        }

        // 同意协议
        if (!((ImageView) findCachedViewById(R.id.agree)).isSelected()) {
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "请阅读并勾选用户协议");
            return;
        }

        // The raw password is passed; registerAccount hashes it before sending.
        registerAccount(account, password);
    }

    /**
     * Starts the WeChat auth flow and routes its three outcomes. Only onSuccess continues the
     * chain, passing the auth code on to fetchAccessToken.
     */
    private void startWechatLogin() {

        if (!((ImageView) findCachedViewById(R.id.agree)).isSelected()) {
            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "请阅读并勾选用户协议");
            return;
        }

        // The callback is attached to the helper's shared instance, so the most recent call to
        // this method decides where the result goes.
        WechatAuthHelper.login(this, "YOUR_WECHAT_APP_ID");
        // 监听结果
        WechatAuthHelper.getInstance().setCallback(new WechatAuthHelper.Callback() {
            @Override
            public void onSuccess(String code) {
                fetchAccessToken(code);
            }

            @Override
            public void onCancel() {
                showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "用户取消");
            }

            @Override
            public void onError() {
                showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Exchanges the auth code for an openid and access token. The loading tip shown here stays up
     * across fetchUserInfo and registerWechatUser; only failure branches, or the final success and
     * error branches later in the chain, dismiss it.
     */
    private void fetchAccessToken(String code) {
        showLoadingTip("正在登录...");

        // 请求access_token
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);

        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the UI calls in the callbacks run on the UI thread.
        RxHttp.get(url)
                .asClass(WechatLoginModel.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    String openid = response.openid;
                    String accessToken = response.access_token;
                    // The loading dialog is deliberately left open here because the chain
                    // continues with another request.
                    fetchUserInfo(openid, accessToken);
                }, error -> {
                    dismissLoadingDialog();
                    showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "登录失败，请重试");
                });
    }

    /**
     * Fetches the WeChat profile for the openid, in Simplified Chinese via lang=zh_CN.
     */
    private void fetchUserInfo(String openid, String accessToken) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", accessToken, openid);

        RxHttp.get(url)
                .asClass(WechatUserInfo.class)
                .to(RxLife.toMain(this))
                .subscribe(userInfo -> {
                    // A non-empty errcode in the body marks an API failure even though the HTTP
                    // call succeeded. A null or empty errcode is treated as success and continues
                    // to registration.
                    if (userInfo.errcode != null && userInfo.errcode.length() != 0) {
                        dismissLoadingDialog();
                        showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "登录失败，请重试");
                    } else {
                        registerWechatUser(userInfo);
                    }
                }, error -> {
                    dismissLoadingDialog();
                    showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "登录失败，请重试");
                });
    }

    /**
     * Sends the sign-up form with loginType "1" for account users and handles three outcomes: 200
     * success, 1 account exists, and anything else shows the server's message or a generic one.
     */
    private void registerAccount(String account, String password) {
        showLoadingTip("请稍后...");
        // The hash, not the plain password, is sent and later stored on the user, so a later login
        // must send the same hash.
        String encryptPassword = PasswordHasher.hash(password);

        // 注册请求
        RxHttpFormParam registerRequest = RxHttp.postForm("api/doRegisterOnNew");
        registerRequest.add("appid", "YOUR_API_APP_ID");
        registerRequest.add("username", account);
        registerRequest.add("pwd", encryptPassword);
        registerRequest.add("loginType", "1");
        registerRequest.add("packageName", App.getInstance().getPackageName());

        registerRequest.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    // Dismissed before branching, so every server response, success or not, clears
                    // the loading tip.
                    dismissLoadingDialog();
                    if (model.getCode() == 200) {
                        Toast toast = Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT);
                        toast.show();

                        // The server's user object does not carry the password; the hash is set
                        // before saving so the stored user matches what was sent.
                        User user = model.getObj();
                        user.setPassword(encryptPassword);
                        UserManager.getInstance().saveUser(user);
                        // Posts a UserEvent so other screens can react to the new user before this
                        // one finishes.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());

                        // The VIP page opens only for purchase-initiated visits by users whose
                        // isVip is 0; finish still runs in every success case.
                        if (buyFlag && user.getIsVip() == 0) {
                            AnkoInternals.internalStartActivity(this, VipActivity.class, new Pair[0]);
                        }
                        finish();
                    } else {
                        if (model.getCode() == 1) {
                            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "账号已存在");
                        } else {
                            // An empty or null server message falls back to the generic network
                            // error text.
                            String msg = TextUtils.isEmpty(model.getMsg()) ? "网络异常，请重试！" : model.getMsg();
                            showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), msg);
                        }
                    }
                }, error -> {
                    dismissLoadingDialog();
                    showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "网络异常，请重试！");
                });
    }

    /**
     * Registers a WeChat user with the openid as username and the hash of the openid as password,
     * using loginType "2" and the WeChat nickname.
     */
    private void registerWechatUser(WechatUserInfo userInfo) {
        String encryptPassword = PasswordHasher.hash(userInfo.openid);

        RxHttpFormParam request = RxHttp.postForm("api/doRegisterOnNew");
        request.add("appid", "YOUR_API_APP_ID");
        request.add("username", userInfo.openid);
        request.add("pwd", encryptPassword);
        request.add("loginType", "2");
        request.add("nickName", userInfo.nickname);
        request.add("packageName", App.getInstance().getPackageName());

        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    // Unlike registerAccount, the dialog is dismissed per branch, because code 1
                    // continues to a login request that needs it to stay open.
                    if (model.getCode() == 200) {
                        dismissLoadingDialog();
                        Toast toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT);
                        toast.show();

                        User user = model.getObj();
                        user.setPassword(encryptPassword);
                        UserManager.getInstance().saveUser(user);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());

                        if (buyFlag && user.getIsVip() == 0) {
                            AnkoInternals.internalStartActivity(this, VipActivity.class, new Pair[0]);
                        }
                        finish();
                    } else if (model.getCode() == 1) {
                        // 用户已存在，直接登录
                        loginAccount(userInfo.openid, userInfo.openid);
                    } else {
                        dismissLoadingDialog();
                        String msg = TextUtils.isEmpty(model.getMsg()) ? "网络异常，请重试！" : model.getMsg();
                        showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), msg);
                    }
                }, error -> {
                    dismissLoadingDialog();
                    showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "网络异常，请重试！");
                });
    }

    /**
     * Logs in an existing account by hashing the password and posting to the login endpoint. Here
     * it is only reached from the WeChat path when registration reports the account exists.
     */
    private void loginAccount(String account, String password) {
        String encryptPassword = PasswordHasher.hash(password);

        RxHttpFormParam request = RxHttp.postForm("api/doLoginOnNew");
        request.add("appid", "YOUR_API_APP_ID");
        request.add("username", account);
        request.add("pwd", encryptPassword);
        request.add("packageName", App.getInstance().getPackageName());

        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    // This is the last step of the WeChat chain, so the loading dialog opened in
                    // fetchAccessToken is closed here for every response.
                    dismissLoadingDialog();
                    if (model.getCode() == 200) {
                        Toast toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT);
                        toast.show();

                        // Success is handled the same way as after registration: save the user
                        // with the hash, notify, optionally open the VIP page, then close.
                        User user = model.getObj();
                        user.setPassword(encryptPassword);
                        UserManager.getInstance().saveUser(user);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());

                        if (buyFlag && user.getIsVip() == 0) {
                            AnkoInternals.internalStartActivity(this, VipActivity.class, new Pair[0]);
                        }
                        finish();
                    } else {
                        // Any non-200 code, including 1, shows the server message or the generic
                        // fallback; there is no "account exists" case at login.
                        String msg = TextUtils.isEmpty(model.getMsg()) ? "网络异常，请重试！" : model.getMsg();
                        showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), msg);
                    }
                }, error -> {
                    dismissLoadingDialog();
                    // Transport failures here show a login-specific message rather than the
                    // network text used by the register requests.
                    showFailTip((LinearLayout) findCachedViewById(R.id.agreeLayout), "登录失败");
                });
    }
}
