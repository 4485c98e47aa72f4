/*
 * Base fragment that inflates getLayoutId without a parent, binds ButterKnife to the inflated view
 * and then calls afterInflate. onViewCreated calls lazyInit only the first time a view is created
 * for this instance; firstShow is never reset, so a rebuilt view does not trigger it again.
 * Request code 1025 goes to onSystemPermissionReturned, and onDestroy unregisters from EventBus
 * and cancels any dialogs it holds.
 */
package com.zenrito.photof.base;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    protected Activity activity;
    /**
     * Kept on the fragment rather than the view, so it survives view recreation while the fragment
     * instance lives.
     */
    private boolean firstShow = true;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    protected abstract int getLayoutId();

    protected void afterInflate() {
    }

    @Override
    protected View onCreateView() {
        this.activity = getActivity();
        // Inflated with a null root, so the layout's root parameters are not resolved against a
        // container.
        View inflate = LayoutInflater.from(this.activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, inflate);
        // Runs after binding and before the view is returned, so bound views are available here.
        afterInflate();
        return inflate;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        if (this.firstShow) {
            lazyInit();
            this.firstShow = false;
        }
    }

    /**
     * Called at most once per fragment instance, after the first view is created.
     */
    protected void lazyInit() {
    }

    /**
     * Not called automatically. The isRegistered check makes repeated calls harmless, and
     * onDestroy unregisters.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1025 is dispatched. Every other code is left to the superclass alone.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
