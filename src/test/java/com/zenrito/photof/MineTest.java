/*
 * Tests MineActivity's header and list. tap clicks a view, takes the next started intent off
 * Robolectric's queue, asserts the class it targets and returns the intent so extras can be
 * checked. The first test reaches Mine from the main screen and follows the name and VIP views,
 * first signed out, then after login. The header refreshes only when a UserEvent is posted on
 * EventBus. The second test walks all six list entries and toggles the personal-ads entry twice.
 * It checks the toast, the AdSdkInitializer flag and the entry's icon, and that a new MineActivity
 * reads back the stored setting.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrito.photof.activity.AboutUsActivity;
import com.zenrito.photof.activity.FeedbackActivity;
import com.zenrito.photof.activity.MainActivity;
import com.zenrito.photof.activity.PrivacyActivity;
import com.zenrito.photof.ad.AdSdkInitializer;
import com.zenrito.photof.adapter.LoginMineAdapter;
import com.zenrito.photof.loginAndVip.model.UserEvent;
import com.zenrito.photof.loginAndVip.ui.MineActivity;
import com.zenrito.photof.loginAndVip.ui.RegisterActivity;
import com.zenrito.photof.loginAndVip.ui.UserActivity;
import com.zenrito.photof.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Mine screen: the user's name, the personal and VIP entries, and the list. */
public class MineTest extends UiTest {

    /** Taps the view and returns the intent it started, checking the screen. */
    private static Intent tap(Activity from, View view, Class<?> type) {
        view.performClick();
        // Removing the intent from the queue lets consecutive taps each see only the screen they
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mineShowsTheUserAndLeadsToRegisterOrAccountScreens() {
        MainActivity main = openMain();
        main.findViewById(R.id.top_bar_right_image).performClick();
        MineActivity mine = next(main, MineActivity.class);
        TextView name = mine.findViewById(R.id.tv_personal);
        View vip = mine.findViewById(R.id.iv_vip);
        assertEquals("登录/注册", name.getText().toString());
        // The default of true means this passes only if isBuy is present and set to false; the VIP
        // tap below uses the opposite default.
        assertEquals(false, tap(mine, name, RegisterActivity.class).getBooleanExtra("isBuy", true));
        assertEquals(true, tap(mine, vip, RegisterActivity.class).getBooleanExtra("isBuy", false));

        String user = "mine" + System.nanoTime();
        login(user, "1");
        // login changes only UserManager; the header text changes once this event is posted.
        EventBus.getDefault().post(new UserEvent());
        assertEquals(user, name.getText().toString());
        tap(mine, name, UserActivity.class);
        tap(mine, vip, VipActivity.class);

        // A user registered with login type 2 is shown by the nickname the login helper sent, "昵称"
        // plus the name, not by the username.
        login("wx" + user, "2");
        EventBus.getDefault().post(new UserEvent());
        assertEquals("昵称wx" + user, name.getText().toString());
    }

    @Test
    public void listEntriesOpenTheirScreensAndVivoEntryTogglesPersonalAds() {
        MineActivity mine = start(MineActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recycler_mine);
        // Six entries at positions 0 to 5; the first five open screens and the last toggles the
        // ads setting.
        assertEquals(6, list.getAdapter().getItemCount());
        tap(mine, list.getChildAt(0), RegisterActivity.class);
        tap(mine, list.getChildAt(1), FeedbackActivity.class);
        tap(mine, list.getChildAt(2), AboutUsActivity.class);
        // PrivacyActivity is told which text to show by the type extra, 0 here and 1 for the next
        // entry; the default of -1 fails the check if the extra is absent.
        assertEquals(0, tap(mine, list.getChildAt(3), PrivacyActivity.class).getIntExtra("type", -1));
        assertEquals(1, tap(mine, list.getChildAt(4), PrivacyActivity.class).getIntExtra("type", -1));

        // getItem returns the entry's icon as an int, recorded before toggling so that both states
        // can be compared.
        int onIcon = ((LoginMineAdapter) list.getAdapter()).getItem(5);
        list.getChildAt(5).performClick();
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AdSdkInitializer.isPersonalAdsEnabled());
        int offIcon = ((LoginMineAdapter) list.getAdapter()).getItem(5);
        assertNotEquals(onIcon, offIcon);
        // A freshly started Mine screen shows the off icon, so the setting is stored outside the
        // first adapter.
        MineActivity reopened = start(MineActivity.class, new Intent());
        RecyclerView reopenedList = reopened.findViewById(R.id.recycler_mine);
        assertEquals(offIcon, (int) ((LoginMineAdapter) reopenedList.getAdapter()).getItem(5));

        // Clicking the original list again turns the setting back on and restores the first icon.
        list.getChildAt(5).performClick();
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(AdSdkInitializer.isPersonalAdsEnabled());
        assertEquals(onIcon, (int) ((LoginMineAdapter) list.getAdapter()).getItem(5));
    }
}
