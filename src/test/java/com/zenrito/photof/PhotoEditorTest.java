/*
 * Tests PhotoEditActivity, reached from a loaded DiyActivity's edit button, with helpers shared
 * from FrameMakerTest. Each test first calls openEditor, which stores the editor and its
 * MagicImageView in the fields e and img. The filter, sticker, text, adjust and graffiti panels
 * are each checked the same way. A preview must not replace img.getBitmap(), close must leave that
 * same base bitmap in place, and sure must commit into a new one. Pixels are sampled at (200,
 * 150), which is blue before any edit. assertMergedWhereShown maps a layer's captured drawing onto
 * the committed bitmap to check where it was merged.
 */
package com.zenrito.photof;

import static com.zenrito.photof.FrameMakerTest.adsOn;
import static com.zenrito.photof.FrameMakerTest.bitmapOf;
import static com.zenrito.photof.FrameMakerTest.click;
import static com.zenrito.photof.FrameMakerTest.loadedDiy;
import static com.zenrito.photof.FrameMakerTest.open;
import static com.zenrito.photof.FrameMakerTest.pick;
import static com.zenrito.photof.FrameMakerTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.zenrito.photof.activity.DiyActivity;
import com.zenrito.photof.activity.PhotoEditActivity;
import com.zenrito.photof.util.ColorPresets;
import com.zenrito.photof.view.ColorPickerDialog;
import com.zero.magicshow.config.filter.preset.FilterPresets;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;
import com.zero.magicshow.widget.GraffitiView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The photo editor, opened from the frame maker's edit button on a blue picture. */
public class PhotoEditorTest extends AppTest {
    /**
     * RED is the preset at index 4, the colour that picking position 4 in the text and graffiti
     * colour lists selects.
     */
    private static final int BLUE = Color.BLUE, RED = ColorPresets.getColorList().get(4);

    private PhotoEditActivity e;
    private MagicImageView img;

    private void openEditor() throws Exception {
        DiyActivity diy = loadedDiy();
        click(diy, R.id.qib_edit);
        // The DIY screen starts the editor for a result, so that intent is taken from the
        // for-result queue and used to start the editor.
        e = start(PhotoEditActivity.class, shadowOf(diy).getNextStartedActivityForResult().intent);
        img = e.findViewById(R.id.magic_image);
        // The picture arrives after start, so this polls until the image view has a drawable.
        waitUntil(() -> img.getDrawable() != null);
    }

    private int shownPixel() {
        // Reads the picture through bitmapOf, which in the filter test shows an uncommitted
        // preview while img.getBitmap() still returns the base.
        return bitmapOf(img).getPixel(200, 150);
    }

    private static void touch(View v, int action, float x, float y) {
        // Event times and meta state are zero, and x and y are in the target view's own
        // coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void release(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress does not call onStopTrackingTouch, so the registered listener is called by
        // hand, as a finger lift would do.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Checks, in the picture's own pixels, that a layer's drawing merged where it showed over the
     * picture: its topmost fully drawn pixel is covered, and a pixel just above its edge is not.
     */
    private void assertMergedWhereShown(View layer, Bitmap drawing) {
        // Scans from bottom-right to top-left, and ties replace the earlier match, so the result
        // is the topmost, then leftmost, pixel with the highest alpha. For example, if full-alpha
        // pixels sit at (10,5), (3,5) and (3,20), the scan ends on (3,5).
        int max = 0, x = 0, y = 0;
        for (int row = drawing.getHeight() - 1; row >= 0; row--) {
            for (int col = drawing.getWidth() - 1; col >= 0; col--) {
                int alpha = Color.alpha(drawing.getPixel(col, row));
                if (alpha >= max) {
                    max = alpha;
                    x = col;
                    y = row;
                }
            }
        }
        // Walks up the same column until it reaches a fully transparent pixel, which is the first
        // row above the drawing's edge.
        int above = y;
        while (Color.alpha(drawing.getPixel(x, above)) > 0) {
            above--;
        }
        // Converts view pixels into bitmap pixels; for example, an 800-wide bitmap in a 400-wide
        // view gives 2.
        float scale = img.getBitmap().getWidth() / (float) img.getWidth();
        // The layer's offset from the image view is added before scaling, so layer coordinates
        // become picture coordinates; the vertical offset dy is applied the same way below.
        int px = Math.round((x + layer.getLeft() - img.getLeft()) * scale), dy = layer.getTop() - img.getTop();
        // The drawing's strongest pixel must have changed the picture, and two rows above its
        // transparent edge the picture must still be blue.
        assertNotEquals(BLUE, img.getBitmap().getPixel(px, Math.round((y + dy) * scale)));
        assertEquals(BLUE, img.getBitmap().getPixel(px, Math.round((above - 2 + dy) * scale)));
    }

    /** Picks the colour in the picker dialog that slot 0 opened. */
    private static void pickCustom(int color) {
        // Picking slot 0 opened this picker, so it must be the latest dialog and still showing.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(color);
        picker.findViewById(R.id.ib_sure).performClick();
    }

    @Test
    public void filtersPreviewCommitAndRestore() throws Exception {
        openEditor();
        Bitmap base = img.getBitmap();
        open(e, R.id.qib_filter);
        // The filter list shows one child for each filter type.
        assertEquals(FilterPresets.FILTER_TYPES.length, ((ViewGroup) e.findViewById(R.id.recycler_filter)).getChildCount());
        pick(e, R.id.recycler_filter, 0);
        // Position 0 leaves the very same bitmap shown, so no preview bitmap is made.
        assertSame(base, bitmapOf(img));
        pick(e, R.id.recycler_filter, 1);
        int gray = shownPixel();
        // Position 1 turns the blue pixel into one with equal, non-zero red and blue channels,
        // while the committed bitmap stays the base.
        assertTrue(Color.red(gray) == Color.blue(gray) && Color.red(gray) > 0);
        assertSame(base, img.getBitmap());
        click(e, R.id.qib_filter_close);
        assertSame(base, bitmapOf(img));
        open(e, R.id.qib_filter);
        // Filter 6 committed with sure turns the sample pixel into opaque yellow in the committed
        // bitmap.
        pick(e, R.id.recycler_filter, 6);
        click(e, R.id.qib_filter_sure);
        assertEquals(0xFFFFFF00, img.getBitmap().getPixel(200, 150));
    }

    @Test
    public void stickersMergeOrDiscard() throws Exception {
        openEditor();
        StickerView stickers = e.findViewById(R.id.sticker_view);
        Bitmap base = img.getBitmap();
        open(e, R.id.qib_sticker);
        pick(e, R.id.recycler_sticker, 0);
        assertFalse(stickers.isEmpty());
        click(e, R.id.qib_sticker_close);
        // Close removes the added sticker and leaves the base bitmap untouched.
        assertTrue(stickers.isEmpty());
        assertSame(base, img.getBitmap());
        open(e, R.id.qib_sticker);
        pick(e, R.id.recycler_sticker, 3);
        // The drawing is captured before sure, because merging empties the sticker view.
        Bitmap drawing = stickers.createBitmap();
        click(e, R.id.qib_sticker_sure);
        assertTrue(stickers.isEmpty());
        assertMergedWhereShown(stickers, drawing);
    }

    private TextSticker addText(String text) {
        click(e, R.id.qib_text_add);
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's confirm button is found by its text; the EditText is its sibling at index 0
        // in the same parent.
        View sure = findText(decor, "确定");
        ((EditText) ((ViewGroup) sure.getParent()).getChildAt(0)).setText(text);
        sure.performClick();
        // The text just added becomes the current sticker, which is what this returns.
        return (TextSticker) ((StickerView) e.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    @Test
    public void textAddColourAlphaSyncAndMerge() throws Exception {
        openEditor();
        StickerView stickers = e.findViewById(R.id.sticker_view);
        Bitmap base = img.getBitmap();
        open(e, R.id.qib_text);
        TextSticker a = addText("A");
        assertEquals(Color.WHITE, a.getTextColor());
        assertEquals(255, a.getAlpha());
        // Releasing the alpha bar at 200 gives the current sticker alpha 55, that is 255 − 200.
        release(e, R.id.sb_text_alpha, 200);
        assertEquals(55, a.getAlpha());
        TextSticker b = addText("B");
        // A new text sticker takes the alpha already set on the bar.
        assertEquals(55, b.getAlpha());
        pick(e, R.id.recycler_text_color, 4);
        assertEquals(RED, b.getTextColor());
        // Slot 0 of the colour list opens the custom colour picker instead of applying a colour.
        pick(e, R.id.recycler_text_color, 0);
        pickCustom(Color.GREEN);
        assertEquals(Color.GREEN, b.getTextColor());
        // A picker shown on its own, not from slot 0, still closes when its colour is confirmed.
        new ColorPickerDialog().show(e.getSupportFragmentManager(), null);
        pickCustom(Color.RED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, shown(e, R.id.recycler_text_color));
        // Gives b a different alpha from a's, so selecting a must restore a's own value on the
        // bar.
        release(e, R.id.sb_text_alpha, 100);
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        // Drags the current sticker b 60 px up, so the next touch at the centre lands on a.
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickers, MotionEvent.ACTION_MOVE, cx, cy - 60);
        touch(stickers, MotionEvent.ACTION_UP, cx, cy - 60);
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        assertSame(a, stickers.getCurrentSticker());
        // Selecting a puts its stored alpha, progress 200, back on the bar.
        assertEquals(200, ((SeekBar) e.findViewById(R.id.sb_text_alpha)).getProgress());
        assertEquals(1, shown(e, R.id.recycler_text_color));
        Bitmap drawing = stickers.createBitmap();
        click(e, R.id.qib_text_sure);
        assertTrue(stickers.isEmpty());
        assertMergedWhereShown(stickers, drawing);
        // Takes the bitmap just committed as the new base; text C is then added and closed, so it
        // must be dropped without changing that base.
        base = img.getBitmap();
        open(e, R.id.qib_text);
        addText("C");
        click(e, R.id.qib_text_close);
        assertTrue(stickers.isEmpty());
        assertSame(base, img.getBitmap());
    }

    @Test
    public void adjustPreviewsKeepsPerTabCommitsAndRestores() throws Exception {
        openEditor();
        RadioGroup tabs = e.findViewById(R.id.rg_adjust);
        TwoLineSeekBar bar = e.findViewById(R.id.two_line_seek_bar);
        Bitmap base = img.getBitmap();
        open(e, R.id.qib_adjust);
        // The adjust panel opens on the brightness tab.
        assertEquals(R.id.rb_brightness, tabs.getCheckedRadioButtonId());
        bar.setValue(50);
        int brighter = shownPixel();
        assertTrue(brighter != BLUE);
        tabs.check(R.id.rb_contrast);
        // Switching to contrast and back keeps brightness's own value, so the preview pixel is
        // unchanged.
        tabs.check(R.id.rb_brightness);
        assertEquals(brighter, shownPixel());
        click(e, R.id.qib_adjust_close);
        assertSame(base, img.getBitmap());
        assertEquals(BLUE, shownPixel());
        // Close restores the base and clears the tab selection, and -1 means no radio button is
        // checked.
        assertEquals(-1, tabs.getCheckedRadioButtonId());
        open(e, R.id.qib_adjust);
        // Reopening starts from the neutral picture, not from the value that was discarded.
        assertEquals(BLUE, shownPixel());
        bar.setValue(50);
        click(e, R.id.qib_adjust_sure);
        // Committing the same value gives the same pixel the preview showed.
        assertEquals(brighter, img.getBitmap().getPixel(200, 150));
    }

    private float stored(String name) throws Exception {
        // The converted filter values are private fields of MagicImageView, so they are read by
        // reflection.
        java.lang.reflect.Field f = MagicImageView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(img);
    }

    @Test
    public void adjustRangesConvertToFilterValues() throws Exception {
        openEditor();
        RadioGroup tabs = e.findViewById(R.id.rg_adjust);
        TwoLineSeekBar bar = e.findViewById(R.id.two_line_seek_bar);
        open(e, R.id.qib_adjust);
        int[] ids = {R.id.rb_contrast, R.id.rb_exposure, R.id.rb_hue, R.id.rb_saturation, R.id.rb_sharpen};
        String[] names = {"contrast", "exposure", "hue", "saturation", "sharpen"};
        // Neutral values in the order of ids; checking a tab alone must leave each value
        // unchanged.
        float[] neutral = {1f, 0f, 0f, 1f, 0f};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            assertEquals(names[i], neutral[i], stored(names[i]), 1e-4);
        }
        // Each pair sets the bar on one tab and reads the stored value: hue 180 gives 180, sharpen
        // 100 gives 4, brightness 150 gives 0.5 and exposure −100 gives −2.
        tabs.check(R.id.rb_hue);
        bar.setValue(180);
        assertEquals(180f, stored("hue"), 1e-4);
        tabs.check(R.id.rb_sharpen);
        bar.setValue(100);
        assertEquals(4f, stored("sharpen"), 1e-4);
        tabs.check(R.id.rb_brightness);
        bar.setValue(150);
        assertEquals(0.5f, stored("brightness"), 1e-4);
        tabs.check(R.id.rb_exposure);
        bar.setValue(-100);
        assertEquals(-2f, stored("exposure"), 1e-4);
        View sharpen = e.findViewById(R.id.rb_sharpen);
        // The last tab must be laid out with width, and a real click on it must check it.
        assertTrue(sharpen.getWidth() > 0);
        sharpen.performClick();
        assertEquals(R.id.rb_sharpen, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void graffitiPenEraserColourMergeAndDiscard() throws Exception {
        openEditor();
        GraffitiView g = e.findViewById(R.id.graffiti_view);
        View pen = e.findViewById(R.id.qib_graffiti_pen), eraser = e.findViewById(R.id.qib_eraser);
        SeekBar size = e.findViewById(R.id.sb_graffiti_size);
        Bitmap base = img.getBitmap();
        open(e, R.id.qib_graffiti);
        assertEquals(View.VISIBLE, g.getVisibility());
        eraser.performClick();
        assertTrue(eraser.isSelected() && !pen.isSelected() && g.isEraser());
        // The size bar shows the active tool's width minus 5, so releasing it at 30 sets the
        // eraser to 35.
        assertEquals((int) g.getEraserWidth() - 5, size.getProgress());
        release(e, R.id.sb_graffiti_size, 30);
        assertEquals(35f, g.getEraserWidth(), 0);
        pen.performClick();
        assertTrue(pen.isSelected() && !eraser.isSelected() && !g.isEraser());
        assertEquals((int) g.getGraffitiWidth() - 5, size.getProgress());
        release(e, R.id.sb_graffiti_size, 20);
        // The pen and the eraser each keep their own width; setting the pen to 25 leaves the
        // eraser at 35.
        assertEquals(25f, g.getGraffitiWidth(), 0);
        assertEquals(35f, g.getEraserWidth(), 0);
        pick(e, R.id.recycler_graffiti_color, 4);
        assertEquals(RED, g.getColor());
        pick(e, R.id.recycler_graffiti_color, 0);
        pickCustom(Color.GREEN);
        assertEquals(Color.GREEN, g.getColor());
        // Draws a horizontal stroke a quarter of the way down, across the full width.
        touch(g, MotionEvent.ACTION_DOWN, 0, g.getHeight() / 4f);
        touch(g, MotionEvent.ACTION_MOVE, g.getWidth(), g.getHeight() / 4f);
        // getPaintBit returns the drawing layer, captured before sure merges it.
        Bitmap drawing = g.getPaintBit();
        click(e, R.id.qib_graffiti_sure);
        assertMergedWhereShown(g, drawing);
        assertEquals(View.GONE, g.getVisibility());
        base = img.getBitmap();
        open(e, R.id.qib_graffiti);
        touch(g, MotionEvent.ACTION_DOWN, 0, 0);
        touch(g, MotionEvent.ACTION_MOVE, g.getWidth(), g.getHeight());
        click(e, R.id.qib_graffiti_close);
        assertEquals(View.GONE, g.getVisibility());
        // After close, the centre pixel lies on the diagonal stroke yet is transparent, so the
        // layer was cleared rather than merged.
        assertEquals(0, g.getPaintBit().getPixel(g.getWidth() / 2, g.getHeight() / 2));
        assertSame(base, img.getBitmap());
    }

    @Test
    public void confirmGoesThroughAdAndCommitsOpenPanel() throws Exception {
        // Ads are switched on before the editor opens, so confirm goes through the ad dialog.
        adsOn();
        openEditor();
        // Cleared so the check below can only read the bitmap this confirm produces.
        ColorPresets.resultBitmap = null;
        open(e, R.id.qib_filter);
        pick(e, R.id.recycler_filter, 6);
        // Confirms while the filter panel is still open and uncommitted.
        click(e, R.id.topbar_right_confirm);
        waitUntil(() -> dialogShows("广告"));
        assertFalse(e.isFinishing());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告").performClick();
        waitUntil(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The result holds filter 6's yellow, so confirm committed the open panel before
        // returning.
        assertEquals(0xFFFFFF00, ColorPresets.resultBitmap.getPixel(200, 150));
    }

    @Test
    public void backClosesOpenPanelThenLeaves() throws Exception {
        openEditor();
        open(e, R.id.qib_sticker);
        e.onBackPressed();
        // Lets 300 ms of looper time pass so the panel is fully hidden before the check.
        idle(300);
        assertEquals(View.GONE, e.findViewById(R.id.cl_sticker).getVisibility());
        assertFalse(e.isFinishing());
        // With no panel open, back finishes the editor.
        e.onBackPressed();
        assertTrue(e.isFinishing());
    }
}
