/*
 * Tests the checks that run when MainActivity starts: the update prompt, the switches stored from
 * the server, and the re-check of the saved user's VIP flag against the server. Before each test,
 * work on the RxJava io scheduler is moved onto the calling thread. After each test that hook is
 * reset, and the two update properties the tests change are put back. Activities the app starts
 * are not shown on their own. The tests take them from the application's queue of started
 * activities and start them by hand.
 */
package com.zenrito.photof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zenrito.photof.AccountTest;
import com.zenrito.photof.loginAndVip.model.User;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.AppConfigManager;
import com.zenrito.photof.util.AppUpdateChecker;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import update.UpdateDialogActivity;

/** The checks MainActivity runs at its start: update, switches and the VIP state. Calls run in turn. */
public class MainChecksTest extends AccountTest {

    @Before
    public void callsInTurn() {
        // Trampoline runs each io task on the test thread, one after another, instead of on a pool
        // thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void restore() {
        RxJavaPlugins.reset();
        // 238 and 0 are restored here because forcedUpdateStaysAndSameVersionShowsNothing changes
        // both properties.
        server.data.setProperty("update.versionCode", "238");
        server.data.setProperty("update.isRenew", "0");
    }

    private static Intent nextFromApp() {
        // Robolectric removes the Intent it returns from the queue, and returns null when nothing
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity updateDialog() {
        Intent intent = nextFromApp();
        // Fails if no update dialog was started, because intent is then null. Starting the dialog
        // with that same Intent passes its extras on.
        assertEquals(UpdateDialogActivity.class.getName(), intent.getComponent().getClassName());
        return start(UpdateDialogActivity.class, intent);
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        start(MainActivity.class, null);
        idle(100);
        Activity dialog = updateDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "更新版本：2.3.8\n修复已知问题"));
        // With update.isRenew at 0, back closes the dialog. With 1, it stays open, as the next
        // test shows.
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void forcedUpdateStaysAndSameVersionShowsNothing() {
        server.data.setProperty("update.isRenew", "1");
        // Calls the checker without MainActivity. The callback returns Unit.INSTANCE because it
        // implements a Kotlin function type.
        AppUpdateChecker.instance.checkUpdate(code -> Unit.INSTANCE);
        idle(100);
        Activity dialog = updateDialog();
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        // Once versionCode is 237 instead of 238, the callback gets the single code 201 and no
        // Activity is started.
        server.data.setProperty("update.versionCode", "237");
        List<Integer> codes = new ArrayList<>();
        AppUpdateChecker.instance.checkUpdate(code -> {
            codes.add(code);
            return Unit.INSTANCE;
        });
        idle(100);
        assertEquals(List.of(201), codes);
        assertNull(nextFromApp());
    }

    @Test
    public void mainStoresSwitchesAndKeepsFreeUser() {
        server.data.setProperty("switch.payReferer", "http://127.0.0.1/pay-referer");
        account("main01", false, true);
        start(MainActivity.class, null);
        idle(100);
        // The start-up request stores the server's payReferer switch in AppConfigManager.
        assertEquals("http://127.0.0.1/pay-referer", AppConfigManager.instance.getPayReferer());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    /**
     * The user is saved again on every call, so a logout caused by an earlier call does not carry
     * over. Returns whether the check left that user logged in.
     */
    private static boolean staysAfterCheck(User user) {
        UserManager.getInstance().saveUser(user);
        AppConfigManager.checkVipStatus();
        idle(100);
        return UserManager.getInstance().isLoggedIn();
    }

    @Test
    public void vipFlagMismatchOrUnknownUserLogsOut() {
        User vip = account("vipst01", true, false);
        // Case trace: saved VIP and server VIP stays logged in. Saved VIP and server free logs
        // out. Saved free and server VIP logs out. Unknown id 9999 logs out.
        assertTrue(staysAfterCheck(vip));
        server.setVip("vipst01", false);
        assertFalse(staysAfterCheck(vip));
        User free = account("vipst02", false, false);
        server.setVip("vipst02", true);
        assertFalse(staysAfterCheck(free));
        assertFalse(staysAfterCheck(new Gson().fromJson("{\"id\":9999,\"username\":\"ghost\"}", User.class)));
    }
}
