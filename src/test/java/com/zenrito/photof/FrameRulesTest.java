/*
 * Checks three pieces directly, without going through the screens: how ResAdapter accepts a
 * selected position, how FrameView sizes the photo, frame, lining and lining colour views inside
 * its box, and how BitmapUtil.overlayBitmap lays one bitmap over another. The expected numbers are
 * worked from the stated view and image sizes.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.zenrito.photof.adapter.ResAdapter;
import com.zenrito.photof.entity.ResModel;
import com.zenrito.photof.util.BitmapUtil;
import com.zenrito.photof.view.FrameView;

import org.junit.Test;

/** Rules the frame maker and the editor rest on. */
public class FrameRulesTest extends AppTest {

    @Test
    public void selectedPositionRejectsSameAndPastEnd() {
        ResAdapter adapter = new ResAdapter();
        // The colour list has 20 items, so positions 0 to 19 are valid.
        adapter.setList(ResModel.loadColor());
        assertTrue(adapter.setSelectedPosition(19));
        // Setting the position that is already selected returns false.
        assertFalse(adapter.setSelectedPosition(19));
        // Position 20 is past the end and is rejected, and the selection stays at 19.
        assertFalse(adapter.setSelectedPosition(20));
        assertEquals(19, adapter.getSelectedPosition());
        // -1 is accepted and clears the selection.
        assertTrue(adapter.setSelectedPosition(-1));
        assertEquals(-1, adapter.getSelectedPosition());
    }

    private static int[] box(FrameView view, int id) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.findViewById(id).getLayoutParams();
        // Returns start margin, top margin, width and height, in that order.
        return new int[] {lp.getMarginStart(), lp.topMargin, lp.width, lp.height};
    }

    /** A 1016x816 view leaves a 1000x800 box; a 2000x1000 photo; frame 1 is 246x372 with its area at 19,19 208x334. */
    @Test
    public void frameFitsBoxAndPlacesLiningAndPhoto() {
        // A plain Activity hosts the view. Starting it through start means the teardown after the
        // test covers it.
        Activity activity = start(Activity.class, new Intent());
        FrameView view = new FrameView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(1016, 816));
        // The layout pass runs only when the looper runs.
        idle(100);
        view.setPhoto(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        idle(100);
        // At scale 0 the photo takes half the box width, 500, and its 2:1 shape gives a height of
        // 250.
        assertEquals("[0, 0, 500, 250]", java.util.Arrays.toString(box(view, R.id.frame_photo)));
        view.setScale(1f);
        // At scale 1 the photo takes the full box width, 1000, and a height of 500.
        assertEquals("[0, 0, 1000, 500]", java.util.Arrays.toString(box(view, R.id.frame_photo)));
        view.setScale(0f);
        view.setFrame(ResModel.loadFrame().get(1));
        // The frame height is half the box height, 400. The width is 246 * 400 / 372 = 264.5, kept
        // as 264.
        assertEquals(264, box(view, R.id.frame_frame)[2]);
        assertEquals(400, box(view, R.id.frame_frame)[3]);
        // These values equal the frame's area scaled by 264 / 246: 19 gives 20, 208 gives 223 and
        // 334 gives 358.
        assertEquals("[20, 20, 223, 358]", java.util.Arrays.toString(box(view, R.id.frame_lining)));
        assertEquals("[20, 20, 223, 358]", java.util.Arrays.toString(box(view, R.id.frame_lining_color)));
        // The photo is as wide as the lining, 223, with height 223 / 2 = 111. Its top is 20 + (358
        // - 111) / 2 = 143.5, which gives 143.
        assertEquals("[20, 143, 223, 111]", java.util.Arrays.toString(box(view, R.id.frame_photo)));
    }

    @Test
    public void overlayScalesTopToSource() {
        Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // Only the top-left 100x50 block of the 200x100 top bitmap is blue; the rest stays
        // transparent.
        Bitmap top = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                top.setPixel(x, y, Color.BLUE);
            }
        }
        // The top bitmap is stretched 2 times across and 4 times down to 400x400. The blue block
        // then covers x and y from 0 to 199, and the red shows through everywhere else.
        Bitmap result = BitmapUtil.overlayBitmap(source, top);
        assertEquals(400, result.getWidth());
        assertEquals(400, result.getHeight());
        assertEquals(Color.BLUE, result.getPixel(190, 190));
        assertEquals(Color.RED, result.getPixel(210, 100));
        assertEquals(Color.RED, result.getPixel(100, 210));
        // The source itself is unchanged, so the result is drawn on a separate bitmap.
        assertEquals(Color.RED, source.getPixel(10, 10));
        // A null top returns the very same source object.
        assertSame(source, BitmapUtil.overlayBitmap(source, null));
        // A null source returns null.
        assertNull(BitmapUtil.overlayBitmap(null, top));
    }
}
