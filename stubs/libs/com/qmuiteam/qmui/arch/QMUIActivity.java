// Stand-in for QMUI's base activity: back goes through doOnBackPressed, content sits in a SwipeBackLayout.
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public class QMUIActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /** The back action; by default it closes the screen. */
    protected void doOnBackPressed() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout root = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout root = new SwipeBackLayout(this);
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(root);
    }
}
