/*
 * Runs LauncherActivity through its launch paths: the privacy dialog, ad settings fetched from the
 * local server's data, the splash, and the start of MainActivity. resetAds puts the static
 * AdConfig fields into a known state before each test, because launches change them. Server values
 * are set under the AD prefix and restored in finally, because the server and its data are shared
 * by every test in the class. launchWithoutSplash waits until MainActivity is asked for and checks
 * that the splash container stayed GONE.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenrito.photof.activity.LauncherActivity;
import com.zenrito.photof.activity.MainActivity;
import com.zenrito.photof.ad.AdConfig;
import com.zenrito.photof.common.AppConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import rxhttp.wrapper.param.RxHttp;

/** The launcher: privacy dialog, ad config, splash, and the way on to the main screen. */
public class LaunchTest extends UiTest {
    /**
     * The tests add a suffix such as closeAd or isShowSplashAd to this prefix to form a key in
     * server.data.
     */
    private static final String AD = "ad[com.zenrito.photof.vivo].";

    @Before
    public void resetAds() {
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = false;
        AdConfig.personalAdEnabled = true;
        // The ids are emptied here, so the values checked later can only have come from the
        // server.
        AdConfig.setAppId("");
        AdConfig.setSplashCodeId("");
    }

    private static LauncherActivity launch(int flags) {
        // The intent is shaped like a home-screen launch: MAIN with the LAUNCHER category, an
        // explicit component, and the given flags.
        return start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zenrito.photof", LauncherActivity.class.getName()).addFlags(flags));
    }

    /** Launches until the main screen is asked for; the splash never showed. */
    private static void launchWithoutSplash() {
        LauncherActivity launcher = launch(0);
        // peek leaves the intent in place, so getNextStartedActivity on the next line still finds
        // it.
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, launcher.findViewById(R.id.splash_container).getVisibility());
    }

    @Test
    public void laterStartAppliesConfigShowsSplashThenMain() {
        agreed();
        LauncherActivity launcher = launch(0);
        View splash = launcher.findViewById(R.id.splash_container);
        // Waits until the splash container shows the expected text.
        waitUntil(() -> findText(splash, "广告") != null);
        assertEquals("5000001", AdConfig.getAppId());
        assertEquals("880000001", AdConfig.getSplashCodeId());
        assertEquals("local-umeng-key", AppConfig.umengId);
        // MainActivity is not asked for while the splash is up.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        // Once MainActivity is requested, the text is gone from the splash.
        assertNull(findText(splash, "广告"));
        assertTrue(launcher.isFinishing());
        next(launcher, MainActivity.class);
    }

    @Test
    public void privacyDialogDeclineClosesAndAsksAgainAgreeIsStored() {
        LauncherActivity declined = launch(0);
        Dialog first = ShadowDialog.getLatestDialog();
        // Declining finishes the launcher and dismisses the dialog.
        first.findViewById(R.id.btn_decline).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(first.isShowing());
        idle(1000);
        // A full second later, no other activity has been started.
        assertNull(shadowOf(declined).peekNextStartedActivity());

        // Declining stored nothing, so this launch shows a new dialog.
        launch(0);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.btn_agree).performClick();
        launch(0);
        // After agreeing, the next launch shows no new dialog, so the latest dialog is still the
        // second one.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void channelVersionCloseAdAndSplashSwitchSkipTheSplash() {
        agreed();
        try {
            // This version value makes the launch skip the splash and set adDisabled.
            server.data.setProperty(AD + "vivo", "2.3.7");
            launchWithoutSplash();
            assertTrue(AdConfig.adDisabled);

            server.data.setProperty(AD + "vivo", "2.3.6");
            server.data.setProperty(AD + "closeAd", "1");
            // Cleared, so the next assertion shows that this launch set the flag.
            AdConfig.adDisabled = false;
            launchWithoutSplash();
            assertTrue(AdConfig.adDisabled);

            server.data.setProperty(AD + "closeAd", "0");
            // With this value the splash is skipped while ads stay enabled.
            server.data.setProperty(AD + "isShowSplashAd", "1");
            launchWithoutSplash();
            assertFalse(AdConfig.adDisabled);
        } finally {
            // Puts back the values that the other tests in the class expect.
            server.data.setProperty(AD + "vivo", "2.3.6");
            server.data.setProperty(AD + "closeAd", "0");
            server.data.setProperty(AD + "isShowSplashAd", "0");
        }
    }

    @Test
    public void configFailuresAreTriedThreeTimesThenTheLaunchGoesOn() throws Exception {
        agreed();
        AtomicInteger tries = new AtomicInteger();
        // A second HTTP server on the loopback address and a free port; it answers every request
        // with an error.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            // Status 500, and a length of -1 means no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            // AppTest.pointAtServer restores the real domain before the next test.
            RxHttp.setDomain("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            launchWithoutSplash();
            // Exactly three requests reach the server, and the launch still goes on to
            // MainActivity.
            assertEquals(3, tries.get());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void taskBroughtToFrontJustClosesTheLauncher() {
        // A launch brought to the front of an existing task finishes the launcher at once, with no
        // dialog and no activity started.
        LauncherActivity launcher = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(launcher.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        idle(1000);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }
}
