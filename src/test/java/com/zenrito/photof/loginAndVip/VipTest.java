/*
 * Tests the VIP screen opened from Mine for a new account. The screen counts as loaded when the
 * pay button shows the default plan's price. Paying opens H5PayActivity. The test leaves that page
 * with back and feeds its result to the VIP screen, which then re-checks the VIP state with the
 * server. Whether that check finds a VIP decides whether the screen closes or stays.
 */
package com.zenrito.photof.loginAndVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenrito.photof.AccountTest;
import com.zenrito.photof.R;
import com.zenrito.photof.ad.AdConfig;
import com.zenrito.photof.entity.Params;
import com.zenrito.photof.loginAndVip.ui.H5PayActivity;
import com.zenrito.photof.loginAndVip.ui.MineActivity;
import com.zenrito.photof.loginAndVip.ui.VipActivity;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.view.BuyProtocolTipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rxhttp.wrapper.param.RxHttp;

/** The VIP screen from Mine: plans, pay method, purchase terms, paying and the refresh after it. */
public class VipTest extends AccountTest {

    /**
     * Creates the account with the given VIP flag and opens VipActivity from Mine's iv_vip button.
     */
    private VipActivity openVip(String name, boolean vip) {
        account(name, vip, true);
        MineActivity mine = start(MineActivity.class, null);
        mine.findViewById(R.id.iv_vip).performClick();
        return next(mine, VipActivity.class);
    }

    private static void waitForPlans(VipActivity vip) {
        // ¥68 is the price of the plan selected by default, so this text appears only after the
        // plans have loaded.
        waitUntil(() -> text(vip, R.id.openVip).equals("¥68  开通VIP"));
    }

    private static int icon(Activity a, int id) {
        // Robolectric's shadow gives the resource id the drawable came from, which tells the
        // selected icon from the plain one.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Pays the chosen plan and comes back from the pay page, which the user leaves unpaid. */
    private static H5PayActivity payAndReturn(VipActivity vip) {
        H5PayActivity pay = next(vip, H5PayActivity.class);
        pay.onBackPressed();
        // The result is passed back by hand so that VipActivity runs its check after payment.
        shadowOf(vip).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        return pay;
    }

    @Test
    public void buyPlanPaysAndRefreshes() {
        // Set to true so the test can show that a successful purchase turns ads off.
        AdConfig.adEnabled = true;
        VipActivity vip = openVip("vipbuy01", false);
        waitForPlans(vip);
        assertEquals("年度会员", text(vip, R.id.name2));
        assertEquals("¥12", text(vip, R.id.price3));
        vip.findViewById(R.id.vipLayout2).performClick();
        assertEquals("¥38  开通VIP", text(vip, R.id.openVip));
        vip.findViewById(R.id.payAli).performClick();
        assertEquals(R.mipmap.vip_ali_selected, icon(vip, R.id.payAli));
        assertEquals(R.mipmap.vip_wechat, icon(vip, R.id.payWechat));
        // With buyCheck unticked, paying first shows the purchase terms. Their tvOpenVip button
        // ticks buyCheck and goes on to the pay page.
        vip.findViewById(R.id.openVip).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof BuyProtocolTipDialog);
        terms.findViewById(R.id.tvOpenVip).performClick();
        assertTrue(vip.findViewById(R.id.buyCheck).isSelected());
        H5PayActivity pay = payAndReturn(vip);
        assertTrue(dialogShows("请稍后..."));
        String url = pay.getIntent().getStringExtra(Params.orderUrl);
        // vipPriceId=2 comes from vipLayout2 and type=alipay from payAli. The pay page loads this
        // same URL.
        assertTrue(url, url.contains("username=vipbuy01") && url.contains("vipPriceId=2") && url.endsWith("type=alipay"));
        assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The server still reports a free user, so the loading tip closes, the screen stays and
        // the user is not VIP.
        assertFalse(vip.isFinishing() || UserManager.getInstance().isVip());

        // Second round: the server now reports VIP, so coming back from the pay page closes the
        // screen with RESULT_OK and a toast.
        server.setVip("vipbuy01", true);
        vip.findViewById(R.id.openVip).performClick();
        payAndReturn(vip);
        waitUntil(vip::isFinishing);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AdConfig.adEnabled);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    @Test
    public void loadFailureDialogRetriesAndExits() {
        // Removing the third plan's id makes loading fail. It is put back in finally, so the Retry
        // below succeeds and other tests see it.
        Object third = server.data.remove("vip.3.id");
        VipActivity vip = openVip("vipfail01", false);
        try {
            waitUntil(() -> dialogShows("会员数据加载失败"));
        } finally {
            server.data.put("vip.3.id", third);
        }
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
        waitForPlans(vip);

        // Nothing answers at port 1, so loading fails again, and Exit on the failure dialog
        // finishes the screen.
        RxHttp.setDomain("http://127.0.0.1:1/");
        VipActivity offline = start(VipActivity.class, null);
        waitUntil(() -> dialogShows("会员数据加载失败"));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void vipUserIsNotSentToPay() {
        VipActivity vip = openVip("vipown01", true);
        waitForPlans(vip);
        vip.findViewById(R.id.openVip).performClick();
        // A VIP user gets a tip and no pay page is started.
        assertTrue(dialogShows("您已经是会员了"));
        assertNull(shadowOf(vip).getNextStartedActivity());
    }
}
