/*
 * Shows an about screen. Setup gives the top bar a title and a back button, then fills three text
 * views: a fixed version label, the customer-service QQ number read from AppConfig and the
 * service-hours text. Each view is fetched through the per-activity view cache.
 */
package com.zenrito.photof.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.zenrito.photof.R;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.common.AppConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AboutUsActivity extends BaseActivity {

    /**
     * Maps view IDs to views already found, so repeated lookups of the same ID skip findViewById.
     */
    public Map<Integer, View> viewCache;

    public AboutUsActivity() {
        viewCache = new LinkedHashMap();
    }

    private static final void onBackClick(AboutUsActivity activity, View it) {
        activity.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    public View findCachedView(int key) {

        Map<Integer, View> viewCache = this.viewCache;

        // Only non-null results are stored, so an ID missing from the layout is searched again on
        // every call and still returns null.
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
    @SuppressLint("SetTextI18n")
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("关于我们");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(view1 -> onBackClick(this, view1));
        ((TextView) findCachedView(R.id.tv_app_version)).setText("V2.3.7");
        ((TextView)findCachedView(R.id.tv_customer_service)).setText("客服QQ: " + AppConfig.customerQq);
        ((TextView)findCachedView(R.id.tv_service_des)).setText("客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }
}
