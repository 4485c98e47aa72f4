/*
 * Shared base for the Robolectric tests. It starts one AppServer per test class on a free local
 * port and points RxHttp at it before every test. Activities opened through start are recorded and
 * taken through pause, stop and destroy after each test. waitUntil and idle move the main looper's
 * clock forward in 100 ms steps, so posted and delayed work runs. next, findText and dialogShows
 * check which activity was asked for and what text is on screen or in the latest dialog.
 */
package com.zenrito.photof;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import photofserver.AppServer;
import rxhttp.wrapper.param.RxHttp;

/** Base of the app's tests: the server stand-in on 127.0.0.1 and helpers to run the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This field is static, so every test in a class sees the same server and its data. LaunchTest
     * edits server.data and must restore it.
     */
    protected static AppServer server;
    /**
     * startServer sets this once per class. pointAtServer reapplies it before each test, because a
     * test may point RxHttp elsewhere.
     */
    private static String baseUrl;
    /**
     * start adds to this list and destroyActivities drains it.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // The path is relative to the working directory the tests run in.
        server = new AppServer(Path.of("stubs/server/server-data.properties"));
        // Port 0 lets the system pick a free port. The returned address becomes the RxHttp domain.
        baseUrl = server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Runs before each test, so a domain that an earlier test set, such as LaunchTest's
        // failing server, does not carry over.
        RxHttp.setDomain(baseUrl);
    }

    /** Destroys the activities a test started, so none stays registered on the EventBus. */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            // Only activities not destroyed yet are driven through the lifecycle. The controllers
            // are visited in the order they were started.
            if (!controller.get().isDestroyed()) {
                // pause, stop and destroy run in the same order a real teardown uses.
                controller.pause().stop().destroy();
            }
        }
        // Clearing the list keeps the next test from touching this test's activities.
        started.clear();
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The 15 second limit is real wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the first step, so one that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each step moves the main looper's clock 100 ms and runs the tasks that fall due, so
            // a 200 ms animation ends after two steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real sleep lets background threads, such as requests to the local
                // server, make progress between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Wraps the interruption as an unchecked exception, because the method declares
                // none.
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        // The loop rounds up to whole 100 ms steps. For example, 300 gives t = 0, 100, 200, so
        // three steps. 250 also gives three steps, and 0 gives none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The activity receives the given intent as its launch intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so teardown still covers it if a test fails
        // later.
        started.add(controller);
        // setup drives create, start and resume. visible attaches the window, so the views are
        // laid out and have the real sizes the tests measure.
        return controller.setup().visible().get();
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // one. peekNextStartedActivity would leave it in place.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent or a different class fails the test with an AssertionError, so start is
        // reached only for the expected activity.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** The TextView under root showing exactly text, or null. */
    protected static TextView findText(View root, String text) {
        // contentEquals compares the whole character content, so styled text matches but a partial
        // match does not.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The search is depth-first, over children in index order, and the first match wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the latest dialog is showing and holds the text. */
    protected static boolean dialogShows(String text) {
        // Only the most recently created dialog is checked. An older dialog that still shows the
        // text does not count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view is the root of the dialog's whole window, so title and buttons are
        // searched too.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }
}
