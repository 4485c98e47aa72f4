/*
 * Keeps a single user record, serialised with Gson into a private preferences file, and every read
 * parses it again, so each query reflects the latest save or logout. Sign-in stores a user through
 * saveUser, refreshUser logs in again with the stored name and hash and overwrites the record on
 * success, and logout removes it. saveUser posts nothing, so callers post the UserEvent after it
 * themselves, as LoginActivity and refreshUser do.
 */
package com.zenrito.photof.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenrito.photof.App;
import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.loginAndVip.model.UserEvent;
import com.zenrito.photof.loginAndVip.model.UserRefreshEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;

/**
 * The signed-in user, kept in preferences as JSON. Changes are posted as UserEvent.
 */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private static final String PREFS = "user";
    private static final String KEY_USER = "user_json";

    private final Gson gson = new Gson();
    private boolean active;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Overwrites any earlier record. apply writes to disk in the background, but a following
     * getUser in the same process already sees the new value.
     */
    public void saveUser(User user) {
        prefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /** The stored user, or null when logged out. */
    public User getUser() {
        String json = prefs().getString(KEY_USER, null);
        // Each call parses a new User object, so changing a returned User does not alter the
        // stored record until saveUser is called.
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public boolean isVip() {
        User user = getUser();
        // Only isVip equal to 1 counts; 0, any other value, or no stored user reads false.
        return user != null && user.getIsVip() == 1;
    }

    /** The user's id, or "" when logged out. */
    public String getUserId() {
        User user = getUser();
        return user == null ? "" : String.valueOf(user.getId());
    }

    public void logout() {
        prefs().edit().remove(KEY_USER).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * Logs in again with the stored name and hashed password. A good answer is stored (keeping the
     * stored password) and posted as UserEvent; every outcome ends with a UserRefreshEvent.
     */
    public void refreshUser() {
        final User user = getUser();
        if (user == null) {
            // Even with no user the refresh event is posted, so each call ends with a
            // UserRefreshEvent on every path.
            EventBus.getDefault().post(new UserRefreshEvent());
            return;
        }
        RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_API_APP_ID")
                .add("username", user.getUsername())
                .add("pwd", user.getPassword())
                .add("packageName", App.getInstance().getPackageName())
                .asClass(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 200 && model.getObj() != null) {
                        User fresh = model.getObj();
                        fresh.setPassword(user.getPassword());
                        saveUser(fresh);
                        EventBus.getDefault().post(new UserEvent());
                    }
                    EventBus.getDefault().post(new UserRefreshEvent());
                }, error -> EventBus.getDefault().post(new UserRefreshEvent()));
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
