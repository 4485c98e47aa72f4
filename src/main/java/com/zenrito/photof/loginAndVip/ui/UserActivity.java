/*
 * Shows the stored user's name and VIP state and offers sign-out. The name comes from the username
 * when the login type is "1" and from the nickname otherwise, and the VIP label comes from
 * UserManager.isVip, which counts only isVip equal to 1. Logging out clears the stored record and
 * closes the page.
 */
package com.zenrito.photof.loginAndVip.ui;

import android.view.View;
import android.widget.TextView;

import com.zenrito.photof.R;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.manager.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人信息页面：用户名、会员状态和退出登录。
 */
public final class UserActivity extends BaseActivity {

    // 已查找过的View缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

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
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("个人信息");
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());

        // getUser returns null when signed out, so this page needs a stored user before it opens;
        // the labels keep these values even if the user changes while the page is open.
        User user = UserManager.getInstance().getUser();
        // A login type of "1" shows the username; any other type shows the nickname.
        String name = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        ((TextView) findCachedViewById(R.id.tv_username)).setText(name);
        ((TextView) findCachedViewById(R.id.tv_vip_state)).setText(UserManager.getInstance().isVip() ? "VIP会员" : "普通用户");

        // logout posts the UserEvent itself, so other screens learn of the sign-out before this
        // page closes.
        findCachedViewById(R.id.btn_logout).setOnClickListener(v -> {
            UserManager.getInstance().logout();
            finish();
        });
    }
}
