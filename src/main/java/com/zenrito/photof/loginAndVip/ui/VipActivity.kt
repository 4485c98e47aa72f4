/*
 * VIP purchase screen that loads three membership tiers from the server, shows them on three fixed
 * cards, lets the user pick a tier and a pay method (WeChat or Alipay), and then opens an H5
 * payment page through a result launcher. Shared state ties the steps together: curVipType names
 * the chosen tier, selectedModel holds its goods model, and wechatSelected picks the pay type.
 * bindVipViews must run before any tier click, because the click handlers read models back from
 * the price views' tags. When a payment returns OK, the user is refreshed, and the EventBus
 * handlers close the loading tip or finish the screen once the user is a VIP.
 */
package com.zenrito.photof.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.zenrito.photof.R
import com.zenrito.photof.activity.PrivacyActivity
import com.zenrito.photof.ad.AdConfig
import com.zenrito.photof.base.BaseActivity
import com.zenrito.photof.loginAndVip.model.UserEvent
import com.zenrito.photof.loginAndVip.model.UserRefreshEvent
import com.zenrito.photof.loginAndVip.model.VipConfigModel
import com.zenrito.photof.loginAndVip.model.VipGoodsModel
import com.zenrito.photof.manager.UserManager
import com.zenrito.photof.view.BuyProtocolTipDialog
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife

import rxhttp.wrapper.param.RxHttp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * VIP开通页面
 * 支持微信支付和支付宝支付两种方式
 */
class VipActivity : BaseActivity() {

    /**
     * 当前选中的VIP类型（年度/月度/永久）
     *
     */
    private lateinit var curVipType: String

    /**
     * 当前选中的VIP商品
     *
     */
    private var selectedModel: VipGoodsModel? = null

    /**
     * 用于启动H5支付页面并接收支付结果
     *
     */
    private lateinit var mTurnH5Pay: ActivityResultLauncher<Intent>

    /**
     * VIP商品列表
     *
     */
    private val vipList = ArrayList<VipGoodsModel>()

    /**
     * 微信支付选择状态，默认选中微信支付
     */
    private var wechatSelected = true

    /**
     * 微信支付
     */
    private val wxPayType = "wxpay"

    /**
     * 支付宝支付
     */
    private val aliPayType = "alipay"

    /**
     * 当前支付方式
     */
    private var payType = "wxpay"

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        registerEventBus()

        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            f(0)
            addLeftImageButton(R.mipmap.ic_back, R.id.topbar_left_btn)
                .setOnClickListener(View.OnClickListener {
                    onBackClick(it)
                })
        }

        /** 默认选中永久会员 */
        curVipType = "永久会员"
        // vipLayout1 is the permanent-tier card, matching the default curVipType set just above;
        // later tier clicks in vipBtnClick switch isSelected across all three cards.
        findViewById<LinearLayout>(R.id.vipLayout1).isSelected = true

        /** 设置原价有删除线样式 */
        findViewById<TextView>(R.id.originalPrice1).paintFlags =
            findViewById<TextView>(R.id.originalPrice1).getPaintFlags() or
                // OR-ing the flag adds a strike-through while keeping the paint flags the view
                // already has; the same is done for all three original-price views.
                Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.originalPrice2).paintFlags =
            findViewById<TextView>(R.id.originalPrice2).getPaintFlags() or
                Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.originalPrice3).paintFlags =
            findViewById<TextView>(R.id.originalPrice3).getPaintFlags() or
                Paint.STRIKE_THRU_TEXT_FLAG

        /**
         * 注册支付结果 ActivityResult
         * 注册后，只有当ActivityResultLauncher调用launch方法并返回后，ActivityResultCallback<O>回调方法才会被调用
         */
        mTurnH5Pay = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPayResult(result)
        }

        // Starting icons match wechatSelected = true; vipBtnClick swaps between the selected and
        // unselected images when the user changes pay method.
        findViewById<ImageView>(R.id.payWechat).setImageResource(R.mipmap.vip_wechat_selected)
        findViewById<ImageView>(R.id.payAli).setImageResource(R.mipmap.vip_ali)
        findViewById<ImageView>(R.id.payWechat).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.payAli).visibility = View.VISIBLE
        wechatSelected = true
        findViewById<ImageView>(R.id.payWechat).isEnabled = true
        findViewById<ImageView>(R.id.payAli).isEnabled = true

        /** 加载会员数据 */
        loadVipPrices()
    }

    /**
     * 返回按钮点击事件
     * @param it 被点击的按钮
     */
    private fun onBackClick(it: View) {
        finish()
    }

    /**
     * 购买回调
     *
     * @param result 处理支付结果
     */
    private fun onPayResult(result: ActivityResult) {
        // Only RESULT_OK starts a refresh; cancelled or failed results leave the screen as it is.
        // The uncancelable tip stays up until doUserRefreshEvent dismisses it, and if the
        // refreshed user is now a VIP, doUserEvent1 closes the screen.
        if (result.resultCode == Activity.RESULT_OK) {
            showUncancelableLoadingTip("请稍后...")
            // 刷新用户信息
            UserManager.getInstance().refreshUser()
        }
    }

    /**
     * 加载会员数据，服务器没取到时提示用户重新加载或退出
     *
     */
    private fun loadVipPrices() {
        // The tip is dismissed in both the success and the error callback, so it never outlives
        // the request.
        showLoadingTip("请稍后...")
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle, so the view updates in the callbacks run on the UI thread.
        RxHttp.postForm("api/queryVipPriceByKey")
            .add("key", "YOUR_WX_APP_ID")
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Success needs both code 200 and a non-empty list; anything else shows the
                // retry/exit dialog instead of binding views.
                if (it.code == 200 && !it.obj.isEmpty()) {
                    vipList.clear()
                    vipList.addAll(it.obj)
                    // The layout has exactly three cards, so any other count is treated as a
                    // failure. For example, two returned items go to the fail dialog, although
                    // vipList still holds them because it was refilled first.
                    if (vipList.size == 3) {
                        bindVipViews()
                    } else {
                        showLoadFailDialog()
                    }
                } else {
                    showLoadFailDialog()
                }
                // Runs after bindVipViews or the dialog, so the loading tip closes whichever
                // branch was taken.
                dismissLoadingDialog()
            }, {
                dismissLoadingDialog()
                showLoadFailDialog()
            })
    }

    /**
     * 会员数据加载失败后，弹出dialog提示用户退出或重试
     *
     */
    private fun showLoadFailDialog() {
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setTitle("提示")
        builder.setMessage("会员数据加载失败")
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose
        // either to exit or to retry.
        builder.setCancelable(false)
        builder.addAction("退出") { dialog, index ->
            onExitClick(dialog, index)
        }
        // Retry calls loadVipPrices again, which shows its own loading tip and may bring this
        // dialog back if the load fails again.
        builder.addAction(0, "重试", 0) { dialog, index ->
            onRetryClick(dialog, index)
        }
        builder.create(R.style.DialogTheme2).show()
    }

    /**
     * 退出按钮点击监听，点击后消失dialog并finish当前页面
     *
     * @param dialog 当前QMUIDialog
     * @param index QMUIDialog的Index
     */
    private fun onExitClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        finish()
    }

    /**
     * 重试按钮点击监听，点击后消失dialog并重新加载会员数据
     *
     * @param dialog 当前QMUIDialog
     * @param index QMUIDialog的Index
     */
    private fun onRetryClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        loadVipPrices()
    }

    /**
     * 获取当前vip类型的商品价格，找到后返回找到的价格，没找到返回字符串“0”
     *
     * @return VIP商品的价格
     */
    private fun findCurrentPrice(): String? {
        // Starts at "0" so a tier missing from vipList still yields a non-empty string. If a model
        // with a matching name has a null productPrice, null is returned, which the openVip
        // handler rejects. Example: curVipType "年度会员" and a matching model priced "98" return
        // "98".
        var price: String? = "0"
        for (model in vipList) {
            if (curVipType == model.productName) {
                price = model.productPrice
                break
            }
        }
        return price
    }

    /**
     * 将会员商品数据绑定到界面
     *
     */
    @SuppressLint("SetTextI18n")
    private fun bindVipViews() {
        /**
         * 遍历绑定vip数据
         */
        for (model in vipList) {
            // Models with a null productName are skipped, and names other than the three tier
            // strings match no branch, so that card keeps its layout text and its price view gets
            // no tag.
            when (model.productName ?: continue) {
                "年度会员" -> {
                    findViewById<TextView>(R.id.name2).text = model.productName
                    findViewById<TextView>(R.id.price2).text = "¥" + model.productPrice
                    findViewById<TextView>(R.id.originalPrice2).text = "¥" + model.productOriginalPrice
                    // The model is stored on the price view's tag so that a tier click can read it
                    // back as selectedModel without searching vipList.
                    findViewById<TextView>(R.id.price2).tag = model
                }
                "月度会员" -> {
                    findViewById<TextView>(R.id.name3).text = model.productName
                    findViewById<TextView>(R.id.price3).text = "¥" + model.productPrice
                    findViewById<TextView>(R.id.originalPrice3).text = "¥" + model.productOriginalPrice
                    findViewById<TextView>(R.id.price3).tag = model
                }
                "永久会员" -> {
                    findViewById<TextView>(R.id.name1).text = model.productName
                    findViewById<TextView>(R.id.price1).text = "¥" + model.productPrice
                    findViewById<TextView>(R.id.originalPrice1).text = "¥" + model.productOriginalPrice
                    findViewById<TextView>(R.id.price1).tag = model
                }
            }
        }
        /**
         * 绑定选中状态
         */
        when (curVipType) {
            "永久会员" -> {
                findViewById<TextView>(R.id.openVip).text =
                    findViewById<TextView>(R.id.price1).text.toString() + "  开通VIP"
            }
            "年度会员" -> {
                findViewById<TextView>(R.id.openVip).text =
                    findViewById<TextView>(R.id.price2).text.toString() + "  开通VIP"
            }
            "月度会员" -> {
                findViewById<TextView>(R.id.openVip).text =
                    findViewById<TextView>(R.id.price3).text.toString() + "  开通VIP"
            }
        }
        /**
         * 获取当前选中商品model
         */
        for (model in vipList) {
            if (model.productName == curVipType) {
                selectedModel = model
                break
            }
        }
    }

    /**
     * VIP点击事件
     *
     */
    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // The clicked view is compared by equality against each looked-up view, so only these
        // seven views trigger an action; any other view falls through and nothing happens.
        when (view) {
            findViewById<ImageView>(R.id.payWechat) -> {
                wechatSelected = true
                findViewById<ImageView>(R.id.payWechat).setImageResource(R.mipmap.vip_wechat_selected)
                findViewById<ImageView>(R.id.payAli).setImageResource(R.mipmap.vip_ali)
            }

            findViewById<ImageView>(R.id.payAli) -> {
                wechatSelected = false
                findViewById<ImageView>(R.id.payWechat).setImageResource(R.mipmap.vip_wechat)
                findViewById<ImageView>(R.id.payAli).setImageResource(R.mipmap.vip_ali_selected)
            }

            findViewById<LinearLayout>(R.id.vipLayout1) -> {
                curVipType = "永久会员"
                findViewById<TextView>(R.id.openVip).text =
                    findViewById<TextView>(R.id.price1).text.toString() + "  开通VIP"
                findViewById<LinearLayout>(R.id.vipLayout1).isSelected = true
                findViewById<LinearLayout>(R.id.vipLayout2).isSelected = false
                findViewById<LinearLayout>(R.id.vipLayout3).isSelected = false
                findViewById<LinearLayout>(R.id.vipLayout1).setBackgroundResource(R.mipmap.vip_item_selected_first)
                findViewById<LinearLayout>(R.id.vipLayout2).setBackgroundResource(R.mipmap.vip_item_unselected)
                findViewById<LinearLayout>(R.id.vipLayout3).setBackgroundResource(R.mipmap.vip_item_unselected)

                // This reads the model stored by bindVipViews; the card is expected to be clicked
                // only after a successful load has set the tag.
                selectedModel = findViewById<TextView>(R.id.price1).tag as VipGoodsModel
            }

            findViewById<LinearLayout>(R.id.vipLayout2) -> {
                curVipType = "年度会员"
                findViewById<TextView>(R.id.openVip).text =
                    findViewById<TextView>(R.id.price2).text.toString() + "  开通VIP"
                findViewById<LinearLayout>(R.id.vipLayout1).isSelected = false
                findViewById<LinearLayout>(R.id.vipLayout2).isSelected = true
                findViewById<LinearLayout>(R.id.vipLayout3).isSelected = false
                findViewById<LinearLayout>(R.id.vipLayout1).setBackgroundResource(R.mipmap.vip_item_unselected_first)
                findViewById<LinearLayout>(R.id.vipLayout2).setBackgroundResource(R.mipmap.vip_item_selected)
                findViewById<LinearLayout>(R.id.vipLayout3).setBackgroundResource(R.mipmap.vip_item_unselected)

                selectedModel = findViewById<TextView>(R.id.price2).tag as VipGoodsModel
            }

            findViewById<LinearLayout>(R.id.vipLayout3) -> {
                curVipType = "月度会员"
                findViewById<TextView>(R.id.openVip).text =
                    findViewById<TextView>(R.id.price3).text.toString() + "  开通VIP"
                findViewById<LinearLayout>(R.id.vipLayout1).isSelected = false
                findViewById<LinearLayout>(R.id.vipLayout2).isSelected = false
                findViewById<LinearLayout>(R.id.vipLayout3).isSelected = true
                findViewById<LinearLayout>(R.id.vipLayout1).setBackgroundResource(R.mipmap.vip_item_unselected_first)
                findViewById<LinearLayout>(R.id.vipLayout2).setBackgroundResource(R.mipmap.vip_item_unselected)
                findViewById<LinearLayout>(R.id.vipLayout3).setBackgroundResource(R.mipmap.vip_item_selected)

                selectedModel = findViewById<TextView>(R.id.price3).tag as VipGoodsModel
            }

            findViewById<TextView>(R.id.openVip) -> {
                val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
                // Checks are ordered: an existing VIP stops first, then a missing model, then a
                // missing price, before any payment UI appears.
                if (UserManager.getInstance().isVip()) {
                    showFailTip(topBar, "您已经是会员了")
                    return
                }
                if (selectedModel == null) {
                    showSuccessTip(topBar, "会员数据错误，请重新选中会员挡位再试")
                    return
                }
                val price = findCurrentPrice()
                if (price.isNullOrEmpty()) {
                    showSuccessTip(topBar, "会员数据加载失败")
                    return
                }

                // 判断是否勾选
                if (findViewById<TextView>(R.id.buyCheck).isSelected) {
                    showPayConfirm(price)
                } else {
                    BuyProtocolTipDialog.Companion.showDialog(context,
                        object : BuyProtocolTipDialog.TipListener {
                            override fun doBuy() {
                                findViewById<TextView>(R.id.buyCheck).isSelected = true
                                showPayConfirm(price)
                            }
                        }
                    )
                }
            }
            findViewById<TextView>(R.id.buyNow) -> {
                PrivacyActivity.start(this, 2)
            }
            findViewById<TextView>(R.id.buyCheck) -> {
                // Each tap flips the agreement state, which the openVip branch checks before
                // paying.
                findViewById<TextView>(R.id.buyCheck).isSelected =
                    !findViewById<TextView>(R.id.buyCheck).isSelected
            }
        }
    }

    /**
     * 显示支付确认框，根据渠道号区分华为和非华为
     *
     * @param price 会员价格
     */
    private fun showPayConfirm(price: String) {
        // Only when the channel string is "huawei" does a confirmation dialog show the amount
        // first; every other channel goes straight to payment. Example: price "198" and tier 永久会员
        // give the message "支付198元开通永久会员".
        if ("huawei" == getString(R.string.umeng_value)) {
            val builder = QMUIDialog.MessageDialogBuilder(context)
            builder.setCanceledOnTouchOutside(false)
            builder.setCancelable(false)
            builder.setMessage("支付" + price + "元开通" + curVipType)
            builder.addAction("取消支付") { dialog, index ->
                dismissDialog(dialog, index)
            }

            // Confirming dismisses the dialog before the pay page opens; cancelling only dismisses
            // it.
            builder.addAction("确认支付") { dialog, index ->
                confirmPay(dialog, index)
            }
            builder.show()
        } else {
            startPay(wechatSelected)
        }
    }

    /**
     * 确认支付方法，关闭dialog，唤起h5支付
     *
     * @param dialog 当前QMUIDialog
     * @param index QMUIDialog的Index
     */
    private fun confirmPay(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        startPay(wechatSelected)
    }

    /**
     * 关闭dialog
     *
     * @param dialog 当前QMUIDialog
     * @param index QMUIDialog的Index
     */
    private fun dismissDialog(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

    /**
     * 启动支付，微信支付/支付宝支付
     *
     * @param wx 是否使用微信支付
     * @param vipModel 要购买的会员商品
     * @param priceType 价格类型
     */
    fun startPay(wx: Boolean, vipModel: VipGoodsModel? = selectedModel, priceType: Int = 0) {
        // The defaults buy the currently selected tier with priceType 0; the Boolean chooses
        // between the "wxpay" and "alipay" strings.
        startH5Pay(priceType, if (wx) wxPayType else aliPayType, vipModel);
    }

    /**
     * H5唤起支付入口，跳转到H5PayActivity进行支付，同时传入生成的订单编码
     *
     * @param priceType 价格类型
     * @param type 支付方式
     * @param vipModel 要购买的会员商品
     */
    private fun startH5Pay(priceType: Int, type: String, vipModel: VipGoodsModel?) {
        // payType is stored before the URL is built so the query string and the launched page use
        // the same pay method.
        payType = type
        val userModel = UserManager.getInstance().getUser()
        // With a null vipModel, the safe call yields null and string concatenation writes it as
        // "null", giving "null-" followed by the app name.
        val name = vipModel?.accName + "-" + getString(R.string.app_name)
        val remark = "$name-v237"
        // Each call makes a new order code, so retrying a payment sends a different code every
        // time. The tier id, user fields and pay type are appended to the query string as they
        // are.
        val url = "https://www.pay.example/m/orderApi/viewNew?code=" + generateOrderCode() +
            "&name=" + name +
            "&remark=" + remark +
            "&appid=YOUR_APP_ID" +
            "&username=" + userModel.username +
            "&userid=" + userModel.id +
            "&priceType=" + priceType +
            "&vipPriceId=" + vipModel?.id +
            "&bsVipRetentionId=-1" +
            "&type=$payType"
        // 跳转到H5PayActivity
        mTurnH5Pay.launch(H5PayActivity.start(context, url, payType))
    }

    /**
     * 生成订单编码
     *
     * @return 返回生成的订单号：当前时间戳 + 四位随机数 + 渠道名
     */
    private fun generateOrderCode(): String {
        // Math.random is in [0,1), so (r*9+1)*1000 lies in [1000,10000) and truncates to a
        // four-digit number from 1000 to 9999. For example, r=0.5 gives 5500, and the code becomes
        // "<millis>_5500_<channel>".
        val ran = ((Math.random() * 9 + 1) * 1000).toInt()
        return System.currentTimeMillis().toString() + "_" + ran + "_" +
            getString(R.string.umeng_value)
    }

    /**
     * 监听用户数据变化
     *
     * @param event 用户数据变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent1(event: UserEvent) {
        // Any user change reaches this method, but it acts only when the user is now a VIP. It
        // turns ads off, returns RESULT_OK to whoever started this screen, and closes it.
        if (UserManager.getInstance().isVip()) {
            Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
            AdConfig.adEnabled = false
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 用户信息刷新后关闭加载框
     *
     * @param event 用户信息刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserRefreshEvent(event: UserRefreshEvent) {
        // Closes the uncancelable tip shown by onPayResult once the user refresh has completed.
        dismissLoadingDialog()
    }

    companion object {
        /**
         * 已登录时打开会员页面，否则跳转注册页面
         *
         * @param context 上下文
         */
        @JvmStatic
        fun start(context: Context) {
            // Logged-out users are sent to the register screen instead, so VipActivity itself
            // opens only for a logged-in user.
            if (UserManager.getInstance().isLoggedIn()) {
                context.startActivity<VipActivity>()
            } else {
                RegisterActivity.start(context, true)
            }
        }
    }
}
