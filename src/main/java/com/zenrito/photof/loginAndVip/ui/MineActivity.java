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

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Logged-out users go to RegisterActivity instead. This path passes false where openVipPage
     * passes true, which is the only difference between the two.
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

    private static final void onBackClicked(MineActivity this$0, View view) {
        this$0.finish();
    }

    private static final void onPersonalClicked(MineActivity this$0, View view) {
        this$0.openPersonal();
    }

    private static final void onVipClicked(MineActivity this$0, View view) {
        this$0.openVipPage();
    }

    /**
     * Positions follow the order of the icon list built in init, so reordering that list changes
     * which screen each entry opens. Position 5 exists only when the vivo entry was appended.
     */
    private static final void onMineItemClicked(final MineActivity this$0, LoginMineAdapter mineAdapter,
                                                BaseQuickAdapter<?, ?> baseQuickAdapter, View view, final int i2) {
        String str;
        // Position 0 is handled before the switch and shares the path of the top name label.
        if (i2 == 0) {
            this$0.openPersonal();
            return;
        }
        switch (i2) {
            case 1:
                AnkoInternals.internalStartActivity(this$0, FeedbackActivity.class, new Pair[0]);
                return;
            case 2:
                AnkoInternals.internalStartActivity(this$0, AboutUsActivity.class, new Pair[0]);
                return;
            case 3:
                PrivacyActivity.Companion.start(this$0.context, 0);
                return;
            case 4:
                PrivacyActivity.Companion.start(this$0.context, 1);
                return;
            case 5:
                // toggles personalised recommendations and swaps the item icon
                if (AdSdkInitializer.isPersonalAdsEnabled()) {
                    // Swaps to the icon for the new state before flipping the flag. The two ids
                    // must match the pair chosen in init, or the icon and the setting disagree.
                    mineAdapter.setData(i2, 2131558579);
                    AdSdkInitializer.setPersonalAdsEnabled(false);
                    str = "个性化推荐已关闭";
                } else {
                    mineAdapter.setData(i2, 2131558580);
                    AdSdkInitializer.setPersonalAdsEnabled(true);
                    str = "个性化推荐已开启";
                }
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast makeText = Toast.makeText(this$0, str, 0);
                makeText.show();
                return;
            default:
                return;
        }
    }

    private final void refreshUserName() {
        TextView username;
        if (UserManager.getInstance().isLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            // A login type of "1" shows the username; any other type shows the nickname.
            if ("1".equals(user.getLoginType())) {
                username = (TextView) findCachedViewById(R.id.tv_personal);
                username.setText(user.getUsername());
                return;
            }
            username = (TextView) findCachedViewById(R.id.tv_personal);
            username.setText(user.getNickName());
            return;
        }
        // The logged-out state shows the login/register prompt.
        username = (TextView) findCachedViewById(R.id.tv_personal);
        username.setText("登录/注册");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    /**
     * Caches only views that were found. A missing id is looked up again on every call and yields
     * null, which the casting callers would turn into a NullPointerException.
     */
    public View findCachedViewById(int i2) {
        Map<Integer, View> map = this.viewCache;
        View findViewById = map.get(Integer.valueOf(i2));
        if (findViewById == null) {
            findViewById = findViewById(i2);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i2), findViewById);
        }
        return findViewById;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        refreshUserName();
    }

    @Override
    protected void init() {
        // Registers before the first refresh so that a UserEvent posted from here on still updates
        // the name.
        registerEventBus();
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("我的");
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftImageButton(
                2131558585, R.id.top_bar_btn
        ).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MineActivity.onBackClicked(MineActivity.this, v);
            }
        });
        // Shows the current login state immediately, since doEventMessage runs only when a
        // UserEvent arrives later.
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
                Integer.valueOf(2131558596), Integer.valueOf(2131558578),
                Integer.valueOf(2131558577), Integer.valueOf(2131558581),
                Integer.valueOf(2131558582)
        );
        // the personalised recommendation switch is only offered on the vivo channel
        if ("vivo".equals(getString(R.string.umeng_value))) {
            // The starting icon reflects the current setting, so the click handler can toggle from
            // it.
            mineItems.add(Integer.valueOf(AdSdkInitializer.isPersonalAdsEnabled() ? 2131558580 : 2131558579));
        }
        final LoginMineAdapter loginMineAdapter = new LoginMineAdapter(mineItems);
        loginMineAdapter.setOnItemClickListener((baseQuickAdapter, view, i2) ->
                MineActivity.onMineItemClicked(MineActivity.this, loginMineAdapter, baseQuickAdapter, view, i2));
        ((RecyclerView) findCachedViewById(R.id.recycler_mine)).setLayoutManager(new LinearLayoutManager(this.context));
        ((RecyclerView) findCachedViewById(R.id.recycler_mine)).setAdapter(loginMineAdapter);
    }
}
