package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.zenrito.photof.activity.LauncherActivity;
import com.zenrito.photof.activity.MainActivity;
import com.zenrito.photof.ad.AdConfig;
import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.manager.UserManager;

import org.robolectric.RuntimeEnvironment;

import rxhttp.wrapper.param.RxHttp;
import update.UpdateDialogActivity;

/** Helpers of the screen tests: a later start of the app up to its main screen, a signed-in user. */
public abstract class UiTest extends AppTest {

    /** Marks the privacy dialog as agreed to, as after the first start. */
    protected static void agreed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).commit();
    }

    /**
     * A later start with ads off, from the launcher to MainActivity. With no user stored, a user the
     * server does not know is stored and the main screen's VIP check must sign it out; its update
     * dialog must be asked for (it is taken off the started queue).
     */
    protected static MainActivity openMain() {
        UserManager users = UserManager.getInstance();
        boolean unknown = !users.isLoggedIn();
        if (unknown) {
            users.saveUser(new Gson().fromJson("{\"id\":-1,\"username\":\"nobody\"}", User.class));
        }
        agreed();
        AdConfig.adEnabled = false;
        LauncherActivity launcher = start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        waitUntil(() -> !(unknown && users.isLoggedIn()) && shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UpdateDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** Registers the name on the server with the login type and stores the user as signed in. */
    protected static User login(String name, String loginType) {
        User user = RxHttp.postForm("api/doRegisterOnNew").add("username", name).add("pwd", "secret1")
                .add("loginType", loginType).add("nickName", "昵称" + name)
                .asClass(ApiModel.class).blockingFirst().getObj();
        UserManager.getInstance().saveUser(user);
        return user;
    }
}
