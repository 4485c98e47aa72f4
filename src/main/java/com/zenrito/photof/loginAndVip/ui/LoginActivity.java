/*
 * Signs a user in with account and password. The login button runs checkLoginInput, which stops
 * with a tip on an empty field; loginAccount then hashes the password, posts the form and handles
 * the answer on the main thread. On code 200 the user is stored with the hashed password, a
 * UserEvent is posted, RESULT_OK is set and the page closes, first opening the VIP page when a
 * non-VIP user came here to buy.
 */
package com.zenrito.photof.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrito.photof.App;
import com.zenrito.photof.R;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.loginAndVip.model.UserEvent;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.PasswordHasher;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;

/**
 * 账号密码登录页面。登录成功后返回 RESULT_OK；从购买入口进入且不是会员时打开会员页面。
 */
public final class LoginActivity extends BaseActivity {

    /**
     * Read from the isBuy extra in init and false when absent; it decides only whether a non-VIP
     * sign-in goes on to the VIP page.
     */
    private boolean buyFlag;                               // 是否购买

    // 已查找过的View缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * A view that is not found returns null and is not cached, so a later call looks again.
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

    @Override
    protected void init() {
        buyFlag = getIntent().getBooleanExtra("isBuy", false);
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("密码登录");
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());
        findCachedViewById(R.id.btn_login).setOnClickListener(v -> checkLoginInput());
    }

    private void checkLoginInput() {
        View anchor = findCachedViewById(R.id.btn_login);
        String account = ((EditText) findCachedViewById(R.id.et_account)).getText().toString();
        // Only empty input is rejected; text made of spaces passes through to the server.
        if (account.length() == 0) {
            showFailTip(anchor, "请输入账号");
            return;
        }
        String password = ((EditText) findCachedViewById(R.id.et_password)).getText().toString();
        if (password.length() == 0) {
            showFailTip(anchor, "请输入密码");
            return;
        }
        loginAccount(account, password);
    }

    private void loginAccount(String account, String password) {
        showLoadingTip("正在登录...");
        // The hash is computed once and used both in the form and as the stored password, so the
        // value UserManager.refreshUser sends later matches what the server saw here.
        String encryptPassword = PasswordHasher.hash(password);
        View anchor = findCachedViewById(R.id.btn_login);

        // RxLife.toMain delivers the answer on the main thread and binds the request to this
        // activity's lifecycle, so the toast and dialog calls below run on the UI thread.
        RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_API_APP_ID")
                .add("username", account)
                .add("pwd", encryptPassword)
                .add("packageName", App.getInstance().getPackageName())
                .asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    dismissLoadingDialog();
                    if (model.getCode() == 200) {
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

                        User user = model.getObj();
                        user.setPassword(encryptPassword);
                        UserManager.getInstance().saveUser(user);
                        EventBus.getDefault().post(new UserEvent());

                        // The result is set before finish, so the caller receives RESULT_OK even
                        // when the VIP page opens on top.
                        setResult(RESULT_OK);
                        if (buyFlag && user.getIsVip() == 0) {
                            AnkoInternals.internalStartActivity(this, VipActivity.class, new Pair[0]);
                        }
                        finish();
                    } else {
                        // An empty or missing server message falls back to the generic failure
                        // text.
                        String msg = TextUtils.isEmpty(model.getMsg()) ? "登录失败" : model.getMsg();
                        showFailTip(anchor, msg);
                    }
                }, error -> {
                    dismissLoadingDialog();
                    showFailTip(anchor, "登录失败");
                });
    }
}
