/*
 * FeedbackActivity is started only to host BaseActivity's loading tip. Showing an uncancelable tip
 * must dismiss the earlier tip, and dismissLoadingDialog hides the newest one.
 */
package com.zenrito.photof.base;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import com.zenrito.photof.AppTest;
import com.zenrito.photof.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The loading tip a screen keeps: a new one closes the one before it. */
public class TipDialogTest extends AppTest {

    @Test
    public void secondLoadingTipClosesTheFirst() {
        BaseActivity screen = start(FeedbackActivity.class, new Intent());
        screen.showLoadingTip("请稍后...");
        // This is read before the second tip is shown, so it still refers to the first dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        screen.showUncancelableLoadingTip("正在保存");
        assertFalse(first.isShowing());
        screen.dismissLoadingDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
