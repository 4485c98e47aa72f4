/*
 * Checks three view-level rules on objects built directly in a Robolectric context. The click
 * guard is given a 200 ms window on a plain View and on a CheckBox, and the two are compared. One
 * BaseFragment is wrapped in both pager adapters, and a 400 by 10 ProgressView is drawn at 25 and
 * checked by its pixels.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrito.photof.adapter.FragmentAdapter;
import com.zenrito.photof.adapter.FragmentAdapter2;
import com.zenrito.photof.base.BaseFragment;
import com.zenrito.photof.clickguard.SingleClickKt;
import com.zenrito.photof.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The click guard, the fragment pager adapters and the progress bar. */
public class ViewRulesTest extends AppTest {

    @Test
    public void singleClickDropsQuickRepeatsExceptOnCheckableViews() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Array slots let the lambdas count clicks: index 0 for the button, index 1 for the box.
        int[] clicks = new int[2];
        View button = new View(context);
        CheckBox box = new CheckBox(context);
        SingleClickKt.setOnSingleClickListener(button, v -> clicks[0]++, 200);
        SingleClickKt.setOnSingleClickListener(box, v -> clicks[1]++, 200);
        button.performClick();
        button.performClick();
        box.performClick();
        box.performClick();
        // The button's second quick click is dropped, while both clicks on the checkable box
        // count.
        assertArrayEquals(new int[] {1, 2}, clicks);
        Thread.sleep(250); // the guard reads the wall clock
        button.performClick();
        // 250 ms is past the 200 ms window, so this click counts and takes the button to 2.
        assertEquals(2, clicks[0]);
    }

    @Test
    public void fragmentAdaptersHandOutTheirPages() {
        // A layout id of 0 is enough because the page is only handed out, never inflated.
        BaseFragment page = new BaseFragment() {
            @Override
            protected int getLayoutId() {
                return 0;
            }
        };
        ArrayList<BaseFragment> pages = new ArrayList<>(List.of(page));
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).get().getSupportFragmentManager();
        FragmentAdapter tabs = new FragmentAdapter(manager, pages) { };
        FragmentAdapter2 pager = new FragmentAdapter2(page, pages) { };
        assertEquals(1, tabs.getCount());
        assertSame(page, tabs.getItem(0));
        assertEquals(1, pager.getItemCount());
        assertSame(page, pager.createFragment(0));
    }

    @Test
    public void progressViewFillsItsShareOfTheWidth() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 10);
        view.setProgress(25);
        Bitmap bitmap = Bitmap.createBitmap(400, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // 25 of 400 px fills the first 100 px, so pixel 98 is red and pixel 102 is still
        // transparent.
        assertEquals(Color.RED, bitmap.getPixel(98, 5));
        assertEquals(0, bitmap.getPixel(102, 5));
    }
}
