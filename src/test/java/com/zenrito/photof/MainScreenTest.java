/*
 * Tests the main screen and the start-DIY flow through Robolectric, using the UiTest helpers and
 * the shared test server. The first test signs in a fresh user, marks it VIP and sets a pay
 * referer on the server before opening the main screen. It then checks the top bar title, the five
 * banner pictures in order, that both server values reach UserManager and AppConfigManager, and
 * that the top-right image leads to MineActivity. The other tests follow the start button through
 * the pick intent and a UCrop run, and check that only an OK crop result starts DiyActivity.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zenrito.photof.activity.DiyActivity;
import com.zenrito.photof.activity.MainActivity;
import com.zenrito.photof.loginAndVip.ui.MineActivity;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.AppConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen and starting a frame from a picked, cropped picture. */
public class MainScreenTest extends UiTest {

    @Test
    public void mainShowsTitleBannerRunsItsChecksAndOpensMine() {
        // The nanoTime suffix gives each run a new name, so registering on the server cannot
        // collide with a user stored by an earlier test.
        String name = "main" + System.nanoTime();
        login(name, "1");
        // The server state is set before openMain so that the screen's checks, which run once it
        // has opened, can fetch it.
        server.setVip(name, true);
        server.data.setProperty("switch.payReferer", "http://127.0.0.1/pay-main");
        MainActivity main = openMain();
        assertNotNull(findText(main.findViewById(R.id.topBar), main.getString(R.string.app_name)));
        ViewGroup banner = main.findViewById(R.id.banner);
        List<Integer> pictures = new ArrayList<>();
        // Only ConstraintLayout children count as slides; each one holds its ImageView as its
        // first child.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof androidx.constraintlayout.widget.ConstraintLayout) {
                ImageView image = (ImageView) ((ViewGroup) banner.getChildAt(i)).getChildAt(0);
                // The drawable's shadow reports the resource id it was loaded from, so the
                // pictures are compared by id rather than by pixels.
                pictures.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals(List.of(R.mipmap.ic_gallery_1, R.mipmap.ic_gallery_2, R.mipmap.ic_gallery_3,
                R.mipmap.ic_gallery_4, R.mipmap.ic_gallery_5), pictures);
        // Polls because both values arrive only after the screen's background checks finish.
        waitUntil(() -> UserManager.getInstance().isVip()
                && "http://127.0.0.1/pay-main".equals(AppConfigManager.instance.getPayReferer()));
        main.findViewById(R.id.top_bar_right_image).performClick();
        next(main, MineActivity.class);
    }

    @Test
    public void startDiyPicksCropsToFrameJpgAndOpensDiy() throws Exception {
        MainActivity main = openMain();
        // Writes a real 60 by 40 PNG so the pick result can point at a file that UCrop can read.
        File picture = new File(main.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.qib_start_diy).performClick();
        // Taking the intent off the started queue means the next call returns the crop intent
        // rather than the pick again.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        // UCropActivity runs for real, and its result code and intent are handed back to the main
        // screen as if the crop had returned.
        UCropActivity crop = start(UCropActivity.class, cropIntent);
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        File frame = new File(main.getCacheDir(), "frame.jpg");
        try (FileInputStream in = new FileInputStream(frame)) {
            // A decoded width of 60 shows that the crop wrote the whole picked width into
            // cache/frame.jpg.
            assertEquals(60, BitmapFactory.decodeStream(in).getWidth());
        }
        DiyActivity diy = next(main, DiyActivity.class);
        assertEquals(frame.getPath(), diy.getIntent().getStringExtra("Picture"));
        // Waits until the latest dialog is no longer showing, then checks that the DIY screen has
        // not closed itself.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(diy.isFinishing());
    }

    @Test
    public void cancelledPickOrCropAndPermissionResultOpenNothing() {
        MainActivity main = openMain();
        main.findViewById(R.id.qib_start_diy).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Intent cropped = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(main.getCacheDir(), "frame.jpg")));
        // The crop result is fed in directly: a cancelled crop must start nothing, even when it
        // carries an output Uri.
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, cropped);
        // An OK result under another request code must also start nothing.
        main.onActivityResult(1025, Activity.RESULT_OK, cropped);
        assertNull(shadowOf(main).peekNextStartedActivity());
        // The same intent with RESULT_OK under REQUEST_CROP does start DiyActivity, so the two
        // earlier results were turned away by their request code or result code, not by the
        // intent.
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, cropped);
        assertTrue(shadowOf(main).peekNextStartedActivity().getComponent().getClassName().endsWith("DiyActivity"));
    }
}
