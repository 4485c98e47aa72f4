package com.zenrito.photof.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrito.photof.R;
import com.zenrito.photof.base.BaseActivity;
import com.zenrito.photof.entity.Params;
import com.zenrito.photof.util.AppConfigManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the order page in a WebView, sent with the pay Referer. Leaving the page always returns
 * RESULT_OK, so the caller refreshes the user to learn whether the payment went through.
 */
public final class H5PayActivity extends BaseActivity {

    // 已查找过的View缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * @return the Intent for this page, carrying the order url and the pay type
     */
    public static Intent start(Context context, String url, String payType) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra(Params.orderUrl, url);
        intent.putExtra(Params.payType, payType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5pay;
    }

    public View findCachedViewById(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("支付");
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());

        WebView webView = (WebView) findCachedViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", AppConfigManager.instance.getPayReferer());
        webView.loadUrl(getIntent().getStringExtra(Params.orderUrl), headers);
    }

    @Override
    public void finish() {
        // Both the back key and the top-bar back end here.
        setResult(RESULT_OK);
        super.finish();
    }
}
