/*
 * Tests the About, Feedback and privacy-text screens, each reached from the place a user opens it.
 * fromMine starts a fresh MineActivity, clicks the list entry at a position and returns the screen
 * it started. back taps the top bar's back button, link runs a text's clickable span by index, and
 * showsText checks the text of the started PrivacyActivity. The privacy test covers the launcher
 * dialog's links, the register screen's two rules, and the VIP purchase notice from both the buy
 * link and the pay dialog's link.
 */
package com.zenrito.photof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrito.photof.activity.AboutUsActivity;
import com.zenrito.photof.activity.FeedbackActivity;
import com.zenrito.photof.activity.LauncherActivity;
import com.zenrito.photof.activity.PrivacyActivity;
import com.zenrito.photof.common.AppConfig;
import com.zenrito.photof.loginAndVip.ui.MineActivity;
import com.zenrito.photof.loginAndVip.ui.RegisterActivity;
import com.zenrito.photof.loginAndVip.ui.VipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, Feedback and the privacy texts, each from the place a user opens it. */
public class SimpleScreensTest extends UiTest {

    /** Opens the Mine list entry at the position. */
    private static <T extends Activity> T fromMine(int position, Class<T> type) {
        MineActivity mine = start(MineActivity.class, new Intent());
        ((RecyclerView) mine.findViewById(R.id.recycler_mine)).getChildAt(position).performClick();
        // next takes the started screen off the queue, so each call sees only the entry it
        // clicked.
        return next(mine, type);
    }

    /** Taps the top bar's back button. */
    private static void back(Activity screen) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.topBar)).getChildAt(0)).getChildAt(0).performClick();
    }

    /** Taps the text view's link at the index. */
    private static void link(TextView text, int index) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[index].onClick(text);
    }

    /** The privacy screen the activity started shows the text. */
    private static void showsText(Activity from, int text) {
        PrivacyActivity privacy = next(from, PrivacyActivity.class);
        assertEquals(privacy.getString(text), ((TextView) privacy.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aboutShowsVersionServiceAndGoesBack() {
        AboutUsActivity about = fromMine(2, AboutUsActivity.class);
        // The version label is matched as the exact text shown.
        assertNotNull(findText(about.getWindow().getDecorView(), "V2.3.7"));
        // The service line is built from AppConfig.customerQq, so a change to that value is
        // followed here.
        assertNotNull(findText(about.getWindow().getDecorView(), "客服QQ: " + AppConfig.customerQq));
        assertTrue(((TextView) about.findViewById(R.id.tv_service_des)).getText().toString()
                .startsWith("客服工作时间：工作日9:00-12:00,14:00-18:00。"));
        back(about);
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackSubmitThanksAndClosesBackCloses() {
        FeedbackActivity feedback = fromMine(1, FeedbackActivity.class);
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        // Submit shows the thanks toast and also closes the screen.
        assertTrue(feedback.isFinishing());
        FeedbackActivity again = fromMine(1, FeedbackActivity.class);
        back(again);
        assertTrue(again.isFinishing());
        // Only one toast in all shows that leaving through back shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyTextsFromEveryLink() {
        // The launcher here shows its privacy dialog; link 0 of its message opens the user
        // agreement and link 1 opens the privacy policy.
        LauncherActivity launcher = start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        link(message, 0);
        showsText(launcher, R.string.user_agreement_text);
        link(message, 1);
        showsText(launcher, R.string.privacy_policy_text);

        RegisterActivity register = start(RegisterActivity.class, new Intent());
        register.findViewById(R.id.userRule).performClick();
        showsText(register, R.string.user_agreement_text);
        register.findViewById(R.id.privateRule).performClick();
        showsText(register, R.string.privacy_policy_text);

        VipActivity vip = start(VipActivity.class, new Intent());
        vip.findViewById(R.id.buyNow).performClick();
        showsText(vip, R.string.purchase_notice_text);
        // Polls until price1 carries a tag before tapping openVip, which shows the pay dialog with
        // its notice link.
        waitUntil(() -> vip.findViewById(R.id.price1).getTag() != null);
        vip.findViewById(R.id.openVip).performClick();
        // The pay dialog's first content link leads to the same purchase notice as the buy link.
        link(ShadowDialog.getLatestDialog().findViewById(R.id.tvContent), 0);
        showsText(vip, R.string.purchase_notice_text);
    }
}
