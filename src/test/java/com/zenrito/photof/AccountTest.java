package com.zenrito.photof;

import android.app.Activity;
import android.widget.TextView;

import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.PasswordHasher;

import rxhttp.wrapper.param.RxHttp;

/** Tests that need accounts on the server stand-in (password "secret1"). */
public abstract class AccountTest extends AppTest {

    /** Registers name on the server with the given VIP state; stores it as the signed-in user when asked. */
    protected static User account(String name, boolean vip, boolean signIn) {
        String pwd = PasswordHasher.hash("secret1");
        post("api/doRegisterOnNew", name, pwd);
        server.setVip(name, vip);
        User user = post("api/doLoginOnNew", name, pwd).getObj();
        user.setPassword(pwd);
        if (signIn) {
            UserManager.getInstance().saveUser(user);
        }
        return user;
    }

    protected static ApiModel post(String path, String name, String pwd) {
        return RxHttp.postForm(path).add("username", name).add("pwd", pwd).asClass(ApiModel.class).blockingFirst();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
