/*
 * Shows a feedback screen with a titled top bar. Its back button closes the activity, and the
 * submit button shows a long thank-you toast before closing it too. Views are reached through the
 * same lazy ID-to-view cache as the about screen.
 */
package com.zenrito.photof.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrito.photof.R;
import com.zenrito.photof.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedbackActivity extends BaseActivity {

    public Map<Integer, View> viewCache;

    public FeedbackActivity() {
        viewCache = new LinkedHashMap();
    }

    private static final void onBackClick(FeedbackActivity activity, View it) {
        activity.finish();
    }

    private static final void onSubmitClick(FeedbackActivity activity, View it) {
        // The toast is shown by the system, not inside this window, so finishing right after show
        // does not cut it short.
        Toast.makeText(activity, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    public View findCachedView(int key) {

        Map<Integer, View> viewCache = this.viewCache;

        // A miss falls back to findViewById and caches only a view that was found.
        View view = viewCache.get(key);
        if (view == null) {
            view = findViewById(key);
            if (view != null) {
                viewCache.put(key, view);
            }
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("给点建议");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(view1 -> onBackClick(this, view1));
        ((TextView) findCachedView(R.id.submit)).setOnClickListener(view1 -> onSubmitClick(this, view1));
    }
}
