/*
 * Shows one of three agreement texts on a single screen. start puts the requested type into the
 * intent, and init reads it back, wires the back button and passes a title and a string resource
 * to show, which fills the top bar and the content view. Views are looked up through
 * findCachedViewById, so each id is searched in the layout at most once after it is found.
 */
package com.zenrito.photof.activity

import android.content.Context
import android.view.View
import android.widget.TextView

import com.zenrito.photof.R
import com.zenrito.photof.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import org.jetbrains.anko.startActivity

/**
 * 协议页面：type 0 隐私政策，1 用户协议，2 购买须知
 */
class PrivacyActivity : BaseActivity() {

    // 已查找过的View缓存
    private val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    /**
     * Returns the view for id and caches it on the first successful lookup; a missing view yields
     * null and is not cached, so the next call searches again.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun init() {
        val topBar = findCachedViewById(R.id.topBar) as QMUITopBarLayout
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Any type other than 1 or 2 shows the privacy policy.
        when (intent.getIntExtra("type", 0)) {
            1 -> show(topBar, "用户协议", R.string.user_agreement_text)
            2 -> show(topBar, "购买须知", R.string.purchase_notice_text)
            else -> show(topBar, "隐私政策", R.string.privacy_policy_text)
        }
    }

    private fun show(topBar: QMUITopBarLayout, title: String, textRes: Int) {
        topBar.setTitle(title)
        (findCachedViewById(R.id.tv_content) as TextView).setText(textRes)
    }

    companion object {
        /**
         * 打开协议页面
         *
         * @param type 0 隐私政策，1 用户协议，2 购买须知
         */
        @JvmStatic
        fun start(context: Context, type: Int) {
            // The type travels as an Int extra under "type", which init reads with a default of 0.
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
