/*
 * Builds the account menu screen: a top bar with a back button, a name label and a VIP icon, and a
 * vertical list of menu icons whose taps are routed by their position in the list. Login state is
 * read from UserManager each time it is needed. The name label is set during init and again
 * whenever a UserEvent arrives, which is delivered only because init registers with the event bus
 * first. Views are looked up through findCachedViewById, which remembers each view it finds.
 */
package com.zenrito.photof.loginAndVip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenrito.photof.R;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.activity.AboutUsActivity;
import com.zenrito.photof.activity.FeedbackActivity;
import com.zenrito.photof.activity.PrivacyActivity;
import com.zenrito.photof.ad.AdSdkInitializer;
import com.zenrito.photof.adapter.LoginMineAdapter;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MineActivity extends BaseActivity {

    /**
     * Filled lazily by findCachedViewById, keyed by view resource id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Shared by the name label and list position 0. A logged-out user goes to registration with
     * false, while the VIP path passes true.
     */
    private final void openPersonal() {
        if (UserManager.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(MineActivity.this, UserActivity.class, new Pair[0]);
        } else {
            RegisterActivity.Companion.start(
                    MineActivity.this.context,
                    false
            );
        }
    }

    /**
     * Same branching as openPersonal, but the registration screen gets true instead of false.
     */
    private final void openVipPage() {
        if (UserManager.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(MineActivity.this, VipActivity.class, new Pair[0]);
        } else {
            RegisterActivity.Companion.start(
                    MineActivity.this.context,
                    true
            );
        }
    }

    /**
     * Static forwarders let the anonymous listeners in init reach the activity through an explicit
     * reference.
     */
    private static final void onBackClicked(MineActivity activity, View view) {
        activity.finish();
    }

    private static final void onPersonalClicked(MineActivity activity, View view) {
        activity.openPersonal();
    }

    private static final void onVipClicked(MineActivity activity, View view) {
        activity.openVipPage();
    }

    /**
     * Positions follow the order of mineItems in init: 0 personal, 1 feedback, 2 about, 3 and 4
     * open PrivacyActivity with 0 and 1, and 5 exists only when init appended the sixth icon. Any
     * other position does nothing.
     */
    private static final void onMineItemClicked(final MineActivity activity, LoginMineAdapter mineAdapter,
                                                BaseQuickAdapter<?, ?> baseQuickAdapter, View view, final int position) {
        String message;
        if (position == 0) {
            activity.openPersonal();
            return;
        }
        switch (position) {
            case 1:
                AnkoInternals.internalStartActivity(activity, FeedbackActivity.class, new Pair[0]);
                return;
            case 2:
                AnkoInternals.internalStartActivity(activity, AboutUsActivity.class, new Pair[0]);
                return;
            case 3:
                PrivacyActivity.Companion.start(activity.context, 0);
                return;
            case 4:
                PrivacyActivity.Companion.start(activity.context, 1);
                return;
            case 5:
                // toggles personalised recommendations and swaps the item icon
                if (AdSdkInitializer.isPersonalAdsEnabled()) {
                    // The pairing must match the one init uses: while enabled, 2131558580 is
                    // shown, so a tap swaps in 2131558579 and turns the setting off, and the next
                    // tap reverses both.
                    mineAdapter.setData(position, 2131558579);
                    AdSdkInitializer.setPersonalAdsEnabled(false);
                    message = "个性化推荐已关闭";
                } else {
                    mineAdapter.setData(position, 2131558580);
                    AdSdkInitializer.setPersonalAdsEnabled(true);
                    message = "个性化推荐已开启";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * A logged-in user with login type "1" sees the username, and any other type, including null,
     * sees the nickname. A logged-out user sees the fixed prompt text.
     */
    private final void refreshUserName() {
        TextView username;
        if (UserManager.getInstance().isLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            if ("1".equals(user.getLoginType())) {
                username = (TextView) findCachedViewById(R.id.tv_personal);
                username.setText(user.getUsername());
                return;
            }
            username = (TextView) findCachedViewById(R.id.tv_personal);
            username.setText(user.getNickName());
            return;
        }
        username = (TextView) findCachedViewById(R.id.tv_personal);
        username.setText("登录/注册");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    /**
     * Only views that were found are cached, so an id with no view returns null and is looked up
     * again on the next call.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        refreshUserName();
    }

    @Override
    protected void init() {
        // Registration happens before anything else, so user events posted while the screen is
        // open reach doEventMessage.
        registerEventBus();
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("我的");
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftImageButton(
                2131558585, R.id.top_bar_btn
        ).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MineActivity.onBackClicked(MineActivity.this, v);
            }
        });
        // Sets the label before its click listener is attached, so the screen opens with the
        // current login state.
        refreshUserName();
        ((TextView) findCachedViewById(R.id.tv_personal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MineActivity.onPersonalClicked(MineActivity.this, v);
            }
        });
        ((ImageView) findCachedViewById(R.id.iv_vip)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MineActivity.onVipClicked(MineActivity.this, v);
            }
        });
        // icon resources of the menu entries
        ArrayList<Integer> mineItems = CollectionsKt.arrayListOf(
                2131558596, 2131558578,
                2131558577, 2131558581,
                2131558582
        );
        // the personalised recommendation switch is only offered on the vivo channel
        if ("vivo".equals(getString(R.string.umeng_value))) {
            // The starting icon reflects the current ad setting, using the same pairing that
            // onMineItemClicked toggles at position 5.
            mineItems.add(AdSdkInitializer.isPersonalAdsEnabled() ? 2131558580 : 2131558579);
        }
        // Declared final so the click lambda can hand this same adapter to onMineItemClicked for
        // icon updates.
        final LoginMineAdapter loginMineAdapter = new LoginMineAdapter(mineItems);
        loginMineAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                MineActivity.onMineItemClicked(MineActivity.this, loginMineAdapter, baseQuickAdapter, view, position));
        ((RecyclerView) findCachedViewById(R.id.recycler_mine)).setLayoutManager(new LinearLayoutManager(this.context));
        ((RecyclerView) findCachedViewById(R.id.recycler_mine)).setAdapter(loginMineAdapter);
    }
}
