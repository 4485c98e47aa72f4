package com.zenrito.photof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.zenrito.photof.clickguard.SingleClickKt;
import com.zenrito.photof.view.ProgressView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The click guard and the progress bar. */
public class ViewRulesTest extends AppTest {

    @Test
    public void singleClickDropsQuickRepeatsExceptOnCheckableViews() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        int[] clicks = new int[2];
        View button = new View(context);
        CheckBox box = new CheckBox(context);
        SingleClickKt.setOnSingleClickListener(button, v -> clicks[0]++, 200);
        SingleClickKt.setOnSingleClickListener(box, v -> clicks[1]++, 200);
        button.performClick();
        button.performClick();
        box.performClick();
        box.performClick();
        assertArrayEquals(new int[] {1, 2}, clicks);
        Thread.sleep(250); // the guard reads the wall clock
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void progressViewFillsItsShareOfTheWidth() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 10);
        view.setProgress(25);
        Bitmap bitmap = Bitmap.createBitmap(400, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(98, 5));
        assertEquals(0, bitmap.getPixel(102, 5));
    }
}
