/*
 * Runs the app from a real launcher intent as a first start. It agrees to the privacy dialog,
 * waits for the launcher to start MainActivity and finish, and checks that the main screen shows
 * the app name. The decor view is then drawn into a bitmap and saved as a PNG under target, so the
 * reached screen can be viewed.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrito.photof.activity.LauncherActivity;
import com.zenrito.photof.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the launcher as the launcher intent starts it, up to the main screen. */
public class StartAppTest extends AppTest {

    @Test
    public void launchReachesMainScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zenrito.photof", LauncherActivity.class.getName());
        LauncherActivity launcher = start(LauncherActivity.class, launch);
        // A new user agrees to the first-start privacy dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // The launcher starts the main screen only after the agree click, so this polls for it.
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertTrue(launcher.isFinishing());
        MainActivity main = next(launcher, MainActivity.class);
        View screen = main.getWindow().getDecorView();
        assertNotNull(findText(screen, main.getString(R.string.app_name)));
        System.out.println("Reached " + main.getClass().getSimpleName() + ", title: " + main.getString(R.string.app_name));
        // The bitmap takes the decor view's laid-out size, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
