/*
 * Runs DiyActivity the way the app reaches it: a crop result delivered to MainActivity, which
 * starts DiyActivity with the file. picture writes a known blue image, and loadedDiy waits until
 * it is decoded into the photo view. Each test then works one panel (background, frame, lining or
 * adjust), back handling, saving with and without the ad step, or the result of the photo editor.
 * Panels open with a click followed by idle, and list rows are chosen by child index. Highlights
 * are read from each row's img_selected view.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;
import com.zenrito.photof.activity.DiyActivity;
import com.zenrito.photof.activity.MainActivity;
import com.zenrito.photof.activity.PhotoEditActivity;
import com.zenrito.photof.ad.AdConfig;
import com.zenrito.photof.ad.AdSdkInitializer;
import com.zenrito.photof.entity.ResModel;
import com.zenrito.photof.util.BitmapUtil;
import com.zenrito.photof.util.ColorPresets;
import com.zenrito.photof.view.FrameView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The frame maker, started from the main screen's crop result. */
public class FrameMakerTest extends AppTest {

    /** Writes a 400x300 blue picture where the crop puts its output. */
    static String picture() throws Exception {
        // The 400x300 size gives the 4:3 shape that opensWithPhotoFromCrop checks through height =
        // width * 3 / 4.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A single colour means any sampled pixel should read exactly Color.BLUE.
        bitmap.eraseColor(Color.BLUE);
        // Each call overwrites the same file in the app's cache directory.
        File file = new File(App.getInstance().getCacheDirectory(), "frame.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the blue survives decoding
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static DiyActivity openDiy(String path) {
        MainActivity main = start(MainActivity.class, new Intent());
        // Delivers the result directly, with the crop request code and the file's URI under the
        // crop library's output key, as a finished crop would.
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(path))));
        // next fails unless MainActivity asked for DiyActivity, then starts it with that same
        // intent.
        return next(main, DiyActivity.class);
    }

    static DiyActivity loadedDiy() throws Exception {
        DiyActivity diy = openDiy(picture());
        // The photo loads asynchronously. A drawable on the photo view marks that loading has
        // finished.
        waitUntil(() -> photo(diy).getDrawable() != null);
        return diy;
    }

    static ImageView photo(Activity a) {
        return a.findViewById(R.id.frame_photo);
    }

    static void click(Activity a, int id) {
        // performClick runs the click listener synchronously on the current thread.
        a.findViewById(id).performClick();
    }

    /** Clicks the button and lets the 200 ms slide end. */
    static void open(Activity a, int id) {
        click(a, id);
        // 300 ms is three looper steps of 100 ms.
        idle(300);
    }

    /**
     * position is the index among the rows laid out on screen, not an adapter position. A row that
     * is not laid out cannot be picked.
     */
    static void pick(Activity a, int list, int position) {
        ((RecyclerView) a.findViewById(list)).getChildAt(position).performClick();
    }

    /** The highlighted row of the list, or -1. */
    static int shown(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row counts as highlighted when its img_selected marker is VISIBLE.
            if (rv.getChildAt(i).findViewById(R.id.img_selected).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        // Returns -1 when no row shows the marker, for example right after a tab switch.
        return -1;
    }

    /**
     * Turns ads on and waits for the ad SDK to report ready, so a DiyActivity opened afterwards
     * saves through the ad step.
     */
    static void adsOn() {
        // adEnabled and adDisabled are separate flags, and LaunchTest can leave adDisabled set, so
        // both are forced here.
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = false;
        AdConfig.setNativeCodeId("interstitial");
        // The callbacks are left empty because readiness is polled on the next line instead.
        AdSdkInitializer.init(new TTAdSdk.Callback() {
            public void success() {}

            public void fail(int code, String msg) {}
        });
        waitUntil(AdSdkInitializer::isAdSdkReady);
    }

    static Bitmap bitmapOf(ImageView v) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static ViewGroup.MarginLayoutParams lp(Activity a, int id) {
        // Assumes the view's parent gives it margin layout params.
        return (ViewGroup.MarginLayoutParams) a.findViewById(id).getLayoutParams();
    }

    @Test
    public void opensWithPhotoFromCrop() throws Exception {
        DiyActivity diy = openDiy(picture());
        // A loading tip dialog is already showing right after opening, before the picture is
        // decoded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
        waitUntil(() -> photo(diy).getDrawable() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A blue pixel shows that the file from the crop result is the picture that was loaded.
        assertEquals(Color.BLUE, bitmapOf(photo(diy)).getPixel(5, 5));
        View frame = diy.findViewById(R.id.frame_view);
        // The photo's width is (frame width - 16) / 2. For example, a 1016 px frame view gives
        // 500, which matches FrameRulesTest at scale 0.
        assertEquals((frame.getWidth() - 16) / 2, lp(diy, R.id.frame_photo).width);
        // The height follows the picture's 4:3 shape. A width of 500 gives 500 * 3 / 4 = 375.
        assertEquals(lp(diy, R.id.frame_photo).width * 3 / 4, lp(diy, R.id.frame_photo).height);
    }

    @Test
    public void missingPictureClosesWithToast() {
        // This file does not exist, so loading the picture fails.
        DiyActivity diy = openDiy(new File(App.getInstance().getCacheDir(), "none.jpg").getPath());
        // On a failed load the activity finishes by itself and shows the toast checked next.
        waitUntil(diy::isFinishing);
        assertEquals("相片错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundPanelAppliesPicks() throws Exception {
        DiyActivity diy = loadedDiy();
        View frame = diy.findViewById(R.id.frame_view);
        ImageView bg = diy.findViewById(R.id.frame_bg);
        RadioGroup tabs = diy.findViewById(R.id.rg_bg);
        RecyclerView list = diy.findViewById(R.id.recycler_bg);
        click(diy, R.id.qib_bg);
        // The list is still empty just after the click. It fills only once the panel's slide has
        // run.
        assertEquals(0, list.getChildCount());
        idle(300);
        // 20 rows, the same count as the colour list in FrameRulesTest, where 19 is the last valid
        // position.
        assertEquals(20, list.getChildCount());
        pick(diy, R.id.recycler_bg, 2);
        // A row on the first tab shows the frame_bg image.
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertNotNull(bg.getDrawable());
        tabs.check(R.id.rb_bg2);
        // Switching tabs clears the highlight, because the pick belongs to the other tab.
        assertEquals(-1, shown(diy, R.id.recycler_bg));
        pick(diy, R.id.recycler_bg, 3);
        // A row on the second tab hides the image and sets the frame's background to a
        // ColorDrawable. Its colour is the bigIcon value of colour item 3.
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(ResModel.loadColor().get(3).getBigIcon(), ((ColorDrawable) frame.getBackground()).getColor());
        tabs.check(R.id.rb_bg3);
        assertEquals(-1, shown(diy, R.id.recycler_bg));
        pick(diy, R.id.recycler_bg, 1);
        // A row on the third tab sets a bitmap background.
        assertTrue(frame.getBackground() instanceof BitmapDrawable);
        tabs.check(R.id.rb_bg1);
        assertEquals(-1, shown(diy, R.id.recycler_bg));
        tabs.check(R.id.rb_bg3);
        // Coming back to the tab that holds the current pick restores its highlight, while the
        // first tab shows none.
        assertEquals(1, shown(diy, R.id.recycler_bg));
    }

    @Test
    public void framePanelSetsFrame() throws Exception {
        DiyActivity diy = loadedDiy();
        open(diy, R.id.qib_frame);
        // The frame list opens with row 0 highlighted. Picking row 0 later removes the frame.
        assertEquals(0, shown(diy, R.id.recycler_frame));
        pick(diy, R.id.recycler_frame, 1);
        assertEquals(View.VISIBLE, diy.findViewById(R.id.frame_frame).getVisibility());
        assertEquals(View.VISIBLE, diy.findViewById(R.id.frame_lining).getVisibility());
        ViewGroup.MarginLayoutParams lining = lp(diy, R.id.frame_lining), photo = lp(diy, R.id.frame_photo);
        // The lining has a width, the photo spans the lining's full width, and the photo is
        // shorter than the lining.
        assertTrue(lining.width > 0 && photo.width == lining.width && photo.height < lining.height);
        // The photo is centred vertically in the lining, within 1 px. In FrameRulesTest, 20 * 2 +
        // 358 = 398 and 143 * 2 + 111 = 397.
        assertEquals(lining.topMargin * 2 + lining.height, photo.topMargin * 2 + photo.height, 1);
        ((FrameView) diy.findViewById(R.id.frame_view)).setFrameBgColor(Color.WHITE);
        // Lets the view redraw with the new background before capture.
        idle(100);
        // Offsets inside the captured frame view come from adding the lining colour view's
        // position to its parent's position.
        View liningColour = diy.findViewById(R.id.frame_lining_color), inner = (View) liningColour.getParent();
        Bitmap shown = BitmapUtil.captureView(diy.findViewById(R.id.frame_view));
        // The sample sits at the lining's horizontal middle, halfway down the gap between the
        // lining's top and the photo's top. That point is inside the lining but above the photo,
        // and it must show colour item 0.
        assertEquals(ResModel.loadColor().get(0).getBigIcon(), shown.getPixel(inner.getLeft() + liningColour.getLeft()
                + lining.width / 2, inner.getTop() + liningColour.getTop() + (photo.topMargin - lining.topMargin) / 2));
        pick(diy, R.id.recycler_frame, 0);
        // Without a frame, the frame image stays in the layout as INVISIBLE, the lining is removed
        // as GONE, and the photo moves back to top margin 0.
        assertEquals(View.INVISIBLE, diy.findViewById(R.id.frame_frame).getVisibility());
        assertEquals(View.GONE, diy.findViewById(R.id.frame_lining).getVisibility());
        assertEquals(0, lp(diy, R.id.frame_photo).topMargin);
    }

    @Test
    public void liningPanelAppliesTextureAndColour() throws Exception {
        DiyActivity diy = loadedDiy();
        ImageView lining = diy.findViewById(R.id.frame_lining);
        View liningColour = diy.findViewById(R.id.frame_lining_color);
        open(diy, R.id.qib_lining);
        pick(diy, R.id.recycler_lining, 2);
        // A texture row on the first tab sets the lining image and hides the plain colour view.
        assertNotNull(lining.getDrawable());
        assertEquals(View.GONE, liningColour.getVisibility());
        ((RadioGroup) diy.findViewById(R.id.rg_lining)).check(R.id.rb_lining2);
        assertEquals(-1, shown(diy, R.id.recycler_lining));
        // A colour row on the second tab shows the colour view in colour item 4.
        pick(diy, R.id.recycler_lining, 4);
        assertEquals(View.VISIBLE, liningColour.getVisibility());
        assertEquals(ResModel.loadColor().get(4).getBigIcon(), ((ColorDrawable) liningColour.getBackground()).getColor());
        ((RadioGroup) diy.findViewById(R.id.rg_lining)).check(R.id.rb_lining1);
        // After the colour pick replaces the texture pick, the first tab shows no highlight.
        assertEquals(-1, shown(diy, R.id.recycler_lining));
    }

    @Test
    public void adjustPanelScalesReflectsAndShades() throws Exception {
        DiyActivity diy = loadedDiy();
        open(diy, R.id.qib_adjust);
        // The photo's width at the default scale, before the seek bars move.
        int width = lp(diy, R.id.frame_photo).width;
        ((SeekBar) diy.findViewById(R.id.sb_scale)).setProgress(100);
        ((SeekBar) diy.findViewById(R.id.sb_reflection)).setProgress(25);
        ((SeekBar) diy.findViewById(R.id.sb_shadow)).setProgress(40);
        // Progress 100 doubles the width, within 1 px, as setScale(1f) turns 500 into 1000 in
        // FrameRulesTest.
        assertEquals(width * 2, lp(diy, R.id.frame_photo).width, 1);
        assertEquals("100", ((TextView) diy.findViewById(R.id.tv_adjust_scale)).getText().toString());
        // For reflection progress 25, the label reads 50 while the reflection's alpha is 0.25.
        assertEquals("50", ((TextView) diy.findViewById(R.id.tv_adjust_reflection)).getText().toString());
        assertEquals(0.25f, diy.findViewById(R.id.frame_reflection).getAlpha(), 0.001);
        // For shadow, both the label and the alpha follow progress directly: 40 and 0.4.
        assertEquals("40", ((TextView) diy.findViewById(R.id.tv_adjust_shadow)).getText().toString());
        assertEquals(0.4f, diy.findViewById(R.id.frame_shadow).getAlpha(), 0.001);
    }

    @Test
    public void backClosesOpenPanelFirst() throws Exception {
        DiyActivity diy = loadedDiy();
        open(diy, R.id.qib_lining);
        // With a panel open, back closes the panel and leaves the activity running.
        diy.onBackPressed();
        idle(300);
        assertEquals(View.GONE, diy.findViewById(R.id.cl_lining).getVisibility());
        assertFalse(diy.isFinishing());
        open(diy, R.id.qib_adjust);
        View topBar = diy.findViewById(R.id.topBar);
        // Takes the first child of the top bar's first child as the back button, which depends on
        // the order QMUITopBarLayout builds its views.
        View topBack = ((ViewGroup) ((ViewGroup) topBar).getChildAt(0)).getChildAt(0);
        topBack.performClick();
        idle(300);
        assertEquals(View.GONE, diy.findViewById(R.id.cl_adjust).getVisibility());
        assertFalse(diy.isFinishing());
        // With no panel open, back finishes the activity at once, with no idle needed.
        topBack.performClick();
        assertTrue(diy.isFinishing());
    }

    @Test
    public void saveGoesThroughAdAndWritesPng() throws Exception {
        // Ads must be ready before DiyActivity opens, so saving goes through the ad dialog.
        adsOn();
        DiyActivity diy = loadedDiy();
        click(diy, R.id.top_bar_btn);
        // Waits until the latest dialog is showing and holds the expected text.
        waitUntil(() -> dialogShows("广告"));
        // Clicking that text in the dialog moves the save on.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告").performClick();
        // The activity finishes once the picture is saved.
        waitUntil(diy::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getSaveDir()).listFiles();
        // Exactly one file means the save directory held nothing before this test.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        // The PNG is as wide as the frame view, so the picture is saved at the view's own size.
        assertEquals(diy.findViewById(R.id.frame_view).getWidth(), png.getWidth());
        // The top-left pixel is the default background, colour item 0.
        assertEquals(ResModel.loadColor().get(0).getBigIcon(), png.getPixel(0, 0));
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }

    @Test
    public void saveIntoMissingFolderFailsAndStays() throws Exception {
        // With ads off, saving starts without the ad dialog.
        AdConfig.adEnabled = false;
        DiyActivity diy = loadedDiy();
        File dir = new File(App.getInstance().getSaveDir());
        // Replaces the save directory with a plain file of the same name. delete succeeds only on
        // an empty directory, so writes into it fail.
        assertTrue(dir.delete() && dir.createNewFile());
        click(diy, R.id.top_bar_btn);
        // Waits for any toast, then checks its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(diy.isFinishing());
        // A failed save hands nothing to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void editResultReplacesPhoto() throws Exception {
        AdConfig.adEnabled = false;
        DiyActivity diy = loadedDiy();
        click(diy, R.id.qib_edit);
        // The same intent is used both to start the editor and, below, to deliver results back.
        Intent edit = shadowOf(diy).getNextStartedActivityForResult().intent;
        PhotoEditActivity editor = start(PhotoEditActivity.class, edit);
        // Waits until the editor has loaded its image.
        waitUntil(() -> ((ImageView) editor.findViewById(R.id.magic_image)).getDrawable() != null);
        Bitmap old = bitmapOf(photo(diy));
        // Cleared here, so a non-null value later must have been set after this point.
        ColorPresets.resultBitmap = null;
        click(editor, R.id.topbar_right_confirm);
        waitUntil(editor::isFinishing);
        // The editor reports RESULT_OK when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(diy).receiveResult(edit, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the very same bitmap in the photo view.
        assertSame(old, bitmapOf(photo(diy)));
        shadowOf(diy).receiveResult(edit, Activity.RESULT_OK, null);
        assertNotNull(ColorPresets.resultBitmap);
        // An OK result with no data makes the photo show the bitmap held in
        // ColorPresets.resultBitmap.
        assertSame(ColorPresets.resultBitmap, bitmapOf(photo(diy)));
    }
}
