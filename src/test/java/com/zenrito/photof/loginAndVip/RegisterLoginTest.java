/*
 * Tests registration, WeChat login, password login and the personal page. Each flow starts at
 * MineActivity, and each next screen is taken with next() from the screen that launched it. The
 * mine field keeps the Mine screen so a test can read its personal label after a flow finishes
 * elsewhere. Login results that Robolectric does not deliver on its own are fed back by hand with
 * receiveResult.
 */
package com.zenrito.photof.loginAndVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.zenrito.photof.AccountTest;
import com.zenrito.photof.R;
import com.zenrito.photof.activity.PrivacyActivity;
import com.zenrito.photof.loginAndVip.ui.LoginActivity;
import com.zenrito.photof.loginAndVip.ui.MineActivity;
import com.zenrito.photof.loginAndVip.ui.RegisterActivity;
import com.zenrito.photof.loginAndVip.ui.UserActivity;
import com.zenrito.photof.loginAndVip.ui.VipActivity;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.PasswordHasher;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import rxhttp.wrapper.param.RxHttp;

/** Register, WeChat and password login, and the personal page, all from the Mine screen. */
public class RegisterLoginTest extends AccountTest {
    /**
     * Set by openRegister or personalPageLogsOut. Read afterwards to check the tv_personal label.
     */
    private MineActivity mine;

    /**
     * The tests use both R.id.iv_vip and R.id.tv_personal on Mine to reach RegisterActivity.
     */
    private RegisterActivity openRegister(int mineButton) {
        mine = start(MineActivity.class, null);
        mine.findViewById(mineButton).performClick();
        return next(mine, RegisterActivity.class);
    }

    private static void fill(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * All three fields are overwritten on every call, so values from one looped case do not leak
     * into the next.
     */
    private static void submit(RegisterActivity r, String account, String pw, String pw1) {
        fill(r, R.id.et_account, account);
        fill(r, R.id.et_password, pw);
        fill(r, R.id.et_password1, pw1);
        r.findViewById(R.id.register).performClick();
    }

    @Test
    public void registerFromMineVipButton() {
        RegisterActivity register = openRegister(R.id.iv_vip);
        register.findViewById(R.id.agreeLayout).performClick();
        submit(register, "reguser1", "secret1", "secret1");
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The stored password is the hash of the typed one, not the plain text.
        assertEquals(PasswordHasher.hash("secret1"), UserManager.getInstance().getUser().getPassword());
        assertEquals("reguser1", text(mine, R.id.tv_personal));
        // Registration reached from the VIP button goes on to start VipActivity.
        next(register, VipActivity.class);
    }

    @Test
    public void registerFormChecksGiveTips() {
        RegisterActivity r = openRegister(R.id.tv_personal);
        // Each row is account, password, repeat, then the expected tip. Trace: a 5-character
        // account fails on length, "12345" fails on password length, and 123456 against 123457
        // fails on match. The last row passes every field check, so it shows that the agreement is
        // checked after the fields.
        String[][] cases = {{"", "", "", "请输入账号"}, {"abcde", "", "", "账号的长度不能少于6个字符"},
                {"abcdef", "", "", "请输入密码"}, {"abcdef", "12345", "", "密码的长度不能少于6个字符"},
                {"abcdef", "123456", "123457", "密码不一致"}, {"abcdef", "123456", "123456", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            submit(r, c[0], c[1], c[2]);
            assertTrue(c[3], dialogShows(c[3]));
        }
        // A valid form for an account that already exists gets the server's refusal. The screen
        // stays open and nobody is logged in.
        account("taken01", false, false);
        r.findViewById(R.id.agreeLayout).performClick();
        submit(r, "taken01", "secret1", "secret1");
        waitUntil(() -> dialogShows("账号已存在"));
        assertFalse(r.isFinishing() || UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void eyesAgreementAndLinks() {
        RegisterActivity r = openRegister(R.id.tv_personal);
        // Each pair is an eye button and its field. The first click shows the text, and the second
        // click hides it again.
        for (int[] pair : new int[][] {{R.id.passwordOp, R.id.et_password}, {R.id.password1Op, R.id.et_password1}}) {
            EditText field = r.findViewById(pair[1]);
            r.findViewById(pair[0]).performClick();
            assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            r.findViewById(pair[0]).performClick();
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        View agree = r.findViewById(R.id.agree);
        // Each click on agreeLayout flips the selected state of the agree view.
        r.findViewById(R.id.agreeLayout).performClick();
        assertTrue(agree.isSelected());
        r.findViewById(R.id.agreeLayout).performClick();
        assertFalse(agree.isSelected());
        r.findViewById(R.id.privateRule).performClick();
        assertNotNull(findText(next(r, PrivacyActivity.class).getWindow().getDecorView(), "隐私政策"));
        r.findViewById(R.id.userRule).performClick();
        assertNotNull(findText(next(r, PrivacyActivity.class).getWindow().getDecorView(), "用户协议"));
    }

    @Test
    public void wechatLoginFailsLocally() {
        List<String> requests = new ArrayList<>();
        // RxHttp is re-initialised with a client that records every URL. The empty list below
        // shows WeChat login fails without sending any request.
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        RegisterActivity r = openRegister(R.id.tv_personal);
        r.findViewById(R.id.wechatLogin).performClick();
        // Without the agreement ticked, the agreement tip comes first.
        assertTrue(dialogShows("请阅读并勾选用户协议"));
        r.findViewById(R.id.agreeLayout).performClick();
        r.findViewById(R.id.wechatLogin).performClick();
        waitUntil(() -> dialogShows("登录失败"));
        // This gives a late request time to appear before the list is checked.
        idle(500);
        assertEquals(List.of(), requests);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordLoginFromRegister() {
        account("login01", false, false);
        RegisterActivity r = openRegister(R.id.tv_personal);
        findText(r.getWindow().getDecorView(), "密码登录").performClick();
        LoginActivity login = next(r, LoginActivity.class);
        fill(login, R.id.et_account, "login01");
        fill(login, R.id.et_password, "wrong12");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> dialogShows("账号或密码错误"));
        fill(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // The login result is fed to the register screen by hand. The register screen then
        // finishes, and Mine shows the logged-in name.
        shadowOf(r).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        assertTrue(r.isFinishing());
        assertEquals("login01", text(mine, R.id.tv_personal));
    }

    @Test
    public void personalPageLogsOut() {
        account("person01", false, true);
        mine = start(MineActivity.class, null);
        mine.findViewById(R.id.tv_personal).performClick();
        UserActivity page = next(mine, UserActivity.class);
        assertEquals("person01", text(page, R.id.tv_username));
        // "普通用户" is shown for a non-VIP account. Logging out finishes the page and puts the Mine
        // label back to "登录/注册".
        assertEquals("普通用户", text(page, R.id.tv_vip_state));
        page.findViewById(R.id.btn_logout).performClick();
        assertTrue(page.isFinishing());
        assertEquals("登录/注册", text(mine, R.id.tv_personal));
    }
}
