/*
 * Base screen that the other screens extend. onCreate runs a fixed sequence: it picks the status
 * bar mode from isLightStatusBar, stores the activity in context and activity, sets the enter
 * animation, then calls preInit, setContentView(getLayoutId()), ButterKnife.bind and init, in that
 * order. The activity keeps at most one loading dialog and one short-lived tip dialog, and
 * replaces each before showing a new one. onActivityResult sends request code 1025 to
 * onSystemPermissionReturned and every other code to handleOtherActivityResult. onDestroy
 * unregisters from EventBus and cancels both dialogs.
 */
package com.zenrito.photof.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenrito.photof.R$anim;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * Holds this activity once onCreate has run and is null before that, so subclasses can use it
     * inside anonymous classes.
     */
    protected BaseActivity activity;
    protected Context context;
    /**
     * Only showLoadingTip and showUncancelableLoadingTip assign it. dismissLoadingDialog closes it
     * but keeps the reference, and only onDestroy sets it to null.
     */
    private QMUITipDialog loadingDialog;
    /**
     * Assigned by showFailTip and showSuccessTip, and closed by a runnable posted 1000 ms later.
     */
    private QMUITipDialog tipDialog;

    /**
     * The isShowing check makes a second close harmless, for example when the delayed runnable
     * fires after the tip has already been replaced and closed.
     */
    private void dismissTipDialog() {
        if (this.tipDialog != null && this.tipDialog.isShowing()) {
            this.tipDialog.dismiss();
        }
    }

    /**
     * The result goes to setContentView before ButterKnife.bind, so every view bound by a subclass
     * must exist in this layout.
     */
    protected abstract int getLayoutId();

    /**
     * Called last in onCreate, after binding, so bound views can be used here.
     */
    protected abstract void init();

    /**
     * Read once in onCreate. true selects the light status bar mode and false the dark mode.
     * Override it to return false for a dark bar.
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * Does not check isShowing and does not clear the field, so calling it again dismisses the
     * same dialog again.
     */
    protected void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Receives every result whose request code is not 1025. The default does nothing.
     */
    protected void handleOtherActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    }

    /**
     * Called only for request code 1025, whatever the result code. The default only prints a line.
     */
    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * Runs before setContentView, so bound views do not exist yet, but context and activity are
     * already set.
     */
    protected void preInit() {
    }

    /**
     * The isRegistered check prevents a double registration. Nothing in this class calls it, so
     * subclasses must opt in; onDestroy undoes it.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showFailTip(View view, String tip) {
        // Each call closes the tip before it and replaces tipDialog. The delayed runnable reads the
        // field when it runs, so after 1000 ms it closes whichever tip is current.
        dismissTipDialog();
        this.tipDialog = new QMUITipDialog.Builder(this).setIconType(4).setTipWord(tip).create();
        this.tipDialog.show();
        // The close is posted on the given view's handler, so the view is used only for timing.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.dismissTipDialog();
            }
        }, 1000L);
    }

    protected void showLoadingTip(String tip) {
        // Only the latest loading dialog is tracked, so the one before it is closed first.
        dismissLoadingDialog();
        this.loadingDialog = new QMUITipDialog.Builder(this).setIconType(1).setTipWord(tip).create();
        this.loadingDialog.show();
    }

    /**
     * Works the same way as showFailTip: it closes the previous tip, shows a new one with a
     * different icon, and closes whichever tip is current after 1000 ms.
     */
    protected void showSuccessTip(View view, String tip) {
        dismissTipDialog();
        this.tipDialog = new QMUITipDialog.Builder(this).setIconType(3).setTipWord(tip).create();
        this.tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.dismissTipDialog();
            }
        }, 1000L);
    }

    /**
     * Passing false to create makes the dialog non-cancelable by the user, so it stays until
     * dismissLoadingDialog, a later loading tip or onDestroy closes it.
     */
    protected void showUncancelableLoadingTip(String tip) {
        dismissLoadingDialog();
        this.loadingDialog = new QMUITipDialog.Builder(this).setIconType(1).setTipWord(tip).create(false);
        this.loadingDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the back transition replaces the default exit, mirroring the
        // push animation set in onCreate.
        overridePendingTransition(R$anim.back_enter, R$anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Example: a result with code 1025 and RESULT_CANCELED still reaches
        // onSystemPermissionReturned, because resultCode and intent are ignored on this branch.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        } else {
            handleOtherActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        this.context = this;
        this.activity = this;
        // Called right after super.onCreate, so this screen enters with the push animation.
        overridePendingTransition(R$anim.push_left_in, R$anim.push_left_out);
        preInit();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no EventBus event reaches a subscriber that is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // cancel plus null lets a pending delayed close find no tip. The isShowing check in
        // dismissTipDialog already handles a closed tip.
        if (this.tipDialog != null) {
            this.tipDialog.cancel();
            this.tipDialog = null;
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }
    }
}
