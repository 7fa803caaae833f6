/*
 * Displays a full-width payment sheet for orders, where the user picks one of three payment
 * channels and can optionally offset part of the price with a gxl balance, then creates the order
 * and hands off to a payment SDK. Construction inflates the layout, wires the listeners, requests
 * the gxl price into `rate` and starts the countdown. A channel tap sets `payType`, `confirmPay`
 * turns `payType`, the entered amount and `rate` into a `PayOrderParam`, and `payUnionOrder` posts
 * it and launches the SDK named by the server's `targetSys`. A WeChat result comes back later as
 * an Intent on an RxBus tag, so `waitingWxResult` decides whether `dismiss` may drop that
 * subscription.
 */
package com.bravarex.glass.module_shop.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.bravarex.glass.lib_base.utils.ToolUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.LoadingDialog
import com.bravarex.glass.module_shop.R
import com.bravarex.glass.module_shop.ShopWebBridge
import com.bravarex.glass.module_shop.config.ShopConfig
import com.bravarex.glass.module_shop.data.UacRequestBean
import com.bravarex.glass.module_shop.data.request.PayOrderParam
import com.bravarex.glass.module_shop.mvvm.model.repository.CoinPriceRepository
import com.bravarex.glass.module_shop.mvvm.model.repository.PayOrderRepository
import com.google.gson.Gson
import com.noober.background.drawable.DrawableCreator
import com.suke.widget.SwitchButton
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Everything is built in the constructor, so `params` must already hold the total, balance, order
 * ids and remaining seconds. `payResultListener` is told the created order ids after the order
 * request succeeds.
 */
@SuppressLint("InflateParams")
class ConfirmPaymentPopupWindow(
    private val context: Context,
    private val params: ShopWebBridge.PayInfoParams,
    private val payResultListener: PayResultListener
) : PopupWindow() {

    /**
     * This is the RMB price of one gxl unit, held as a decimal string. It stays "0" until
     * `getCoinPrice` returns, and until then every entered amount converts to zero RMB.
     */
    private var rate = "0"

    /**
     * The dialog is created on the first order request and reused for later ones.
     */
    private var dialog: LoadingDialog? = null

    /**
     * The timer is started at the end of `initView`, then cancelled and cleared in `dismiss`.
     */
    private var timerCount: PayTimeCount? = null

    /**
     * -1 means no channel is chosen. 0, 1 and 2 map to the three rows and to the three `msgType`
     * values used in `confirmPay`.
     */
    private var payType: Int = -1

    /**
     * `payWx` sets this to true, and nothing resets it. While it is true, `dismiss` keeps the
     * RxBus subscription so the WeChat result Intent can still arrive.
     */
    private var waitingWxResult = false

    /**
     * These views are assigned in `initView`, which runs from `init`, so they are ready before any
     * listener or timer tick reads them.
     */
    private lateinit var confirmPayButton: Button
    private lateinit var alipayView: AppCompatImageView
    private lateinit var weixinView: AppCompatImageView
    private lateinit var cloudQuickView: AppCompatImageView
    private lateinit var etIntegralNum: EditText
    private lateinit var switchButton: SwitchButton
    private lateinit var inquireInteral: RelativeLayout
    private lateinit var residueTimeTv: TextView
    private lateinit var gxlNumberCost: TextView

    /**
     * This handler is passed to `handleIntent` for the WeChat result. Both callbacks only finish
     * the activity that `ActivityUtils` reports as topmost, and they never inspect the request or
     * response.
     */
    private val handler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {
            ActivityUtils.getTopActivity()?.finish()
        }

        override fun onResp(resp: BaseResp?) {
            ActivityUtils.getTopActivity()?.finish()
        }
    }

    init {
        initView()
    }

    /**
     * 设置PopWindow透明的背景
     */
    private fun alphaWindow(alpha: Float) {
        // The code falls back to the top activity when `context` is not an activity. The window
        // alpha dims the host screen: 0.4 while the sheet is shown and 1 after dismiss.
        val activity = ActivityUtils.getActivityByContext(context) ?: ActivityUtils.getTopActivity()
        activity.window.let {
            val layoutParams = it.attributes
            layoutParams.alpha = alpha
            it.attributes = layoutParams
        }
    }

    /**
     * The amount is decided by the switch and the entered gxl. For example, with total 100 and
     * rate 2, entering 15 gives 30 RMB, which is more than 100/5 = 20, so the code only shows a
     * toast and creates no order. Entering 8 gives 16, so gxlNumber is 8.0000 and rmbAmount is
     * 84.00.
     */
    private fun confirmPay() {
        val payOrderParam = PayOrderParam(oids = params.oids)
        if (switchButton.isChecked) {
            val toString = etIntegralNum.text.toString()
            val trim = toString.trim()
            // The amount is used only when it is non-empty, is not a lone dot, and is strictly
            // positive. Otherwise the full total is charged in the branch below.
            if (trim.isNotEmpty() && "." != trim && BigDecimal(trim).compareTo(BigDecimal.ZERO) > 0) {
                // The RMB value of the gxl is compared with one fifth of the total. A value
                // exactly equal to 20% passes.
                if (BigDecimal(trim).multiply(BigDecimal(rate))
                        .compareTo(BigDecimal(params.total.toString()).divide(BigDecimal("5"))) > 0
                ) {
                    // In this branch `gxlNumber` is set, but `payUnionOrder` is not called, so no
                    // order is submitted until the user lowers the amount.
                    payOrderParam.gxlNumber = BigDecimal(trim).setScale(4, RoundingMode.DOWN)
                    XToast.showMessage("本次订单中使用的积分，不能超过订单总金额的20%")
                } else {
                    payOrderParam.gxlNumber = BigDecimal(trim).setScale(4, RoundingMode.DOWN)
                    // The result is truncated to two decimals. For example, 100 − 3 × 0.3333 =
                    // 99.0001 becomes 99.00.
                    payOrderParam.rmbAmount = BigDecimal(params.total.toString()).subtract(
                        BigDecimal(trim).multiply(BigDecimal(rate))
                    ).setScale(2, RoundingMode.DOWN)
                    // There is no branch for -1, so `msgType` is left unassigned when no channel
                    // is selected.
                    when (payType) {
                        0 -> payOrderParam.msgType = "trade.precreate"
                        1 -> payOrderParam.msgType = "wx.appPreOrder"
                        2 -> payOrderParam.msgType = "uac.appOrder"
                    }
                    payUnionOrder(payOrderParam)
                }
            } else {
                // The switch is on, but there is no usable amount, so the full total is charged
                // and `gxlNumber` is not set. Unlike the deduction path, this uses HALF_DOWN
                // rounding.
                payOrderParam.rmbAmount = BigDecimal(params.total.toString()).setScale(
                    2,
                    RoundingMode.HALF_DOWN
                )
                when (payType) {
                    0 -> payOrderParam.msgType = "trade.precreate"
                    1 -> payOrderParam.msgType = "wx.appPreOrder"
                    2 -> payOrderParam.msgType = "uac.appOrder"
                }
                payUnionOrder(payOrderParam)
            }
        } else {
            // The switch is off, so the full total is charged and any typed gxl amount is ignored.
            payOrderParam.rmbAmount =
                BigDecimal(params.total.toString()).setScale(2, RoundingMode.HALF_DOWN)
            when (payType) {
                0 -> payOrderParam.msgType = "trade.precreate"
                1 -> payOrderParam.msgType = "wx.appPreOrder"
                2 -> payOrderParam.msgType = "uac.appOrder"
            }
            payUnionOrder(payOrderParam)
        }
    }

    /**
     * 获取gxl货币价格，用于积分抵扣换算
     */
    private fun getCoinPrice() {
        // The request runs in a global coroutine. `rate` changes only when `parseData` is
        // non-null, so on failure the previous value, initially "0", remains.
        launchGlobal {
            CoinPriceRepository.fetchCoinPrice(coin = "gxl").parseData?.let {
                rate = it.price
            }
        }
    }

    private fun initPayState() {
        // The gxl deduction row is shown only when the balance is above zero and `orderType` is
        // not 1.
        if (BigDecimal(params.gxlNumber).compareTo(BigDecimal.ZERO) > 0 && params.orderType != 1) {
            inquireInteral.visibility = View.VISIBLE
        } else {
            inquireInteral.visibility = View.GONE
        }
    }

    /**
     * 初始化弹窗布局
     */
    private fun initView() {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.glass_shop_popupwindow_confirm_payment, null)
        contentView.let { view ->
            setContentView(view)
            // The sheet spans the screen width and wraps its content height. The background is a
            // fully transparent colour.
            width = ScreenUtils.getScreenWidth()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(ColorDrawable(0))
            animationStyle = R.style.glass_baseresource_popup_dropdown
            // The window must be focusable so the gxl EditText can take keyboard input.
            isFocusable = true
            update()

            val alipay = view.findViewById<RelativeLayout>(R.id.rl_alipay_type)
            val weixin = view.findViewById<RelativeLayout>(R.id.rl_weixin_type)
            val cloudQuick = view.findViewById<RelativeLayout>(R.id.rl_cloud_quick_type)
            val integralGroup = view.findViewById<Group>(R.id.integral_group_one)
            val cancelPay = view.findViewById<ImageView>(R.id.cancelPay)
            etIntegralNum = view.findViewById(R.id.et_integral_num)
            switchButton = view.findViewById(R.id.sb_integral)
            inquireInteral = view.findViewById(R.id.rl_integral_inquire)
            residueTimeTv = view.findViewById(R.id.residueTimeTv)
            gxlNumberCost = view.findViewById(R.id.gxlNumberCost)
            confirmPayButton = view.findViewById(R.id.btn_quick_pay)
            val totalCostTv = view.findViewById<TextView>(R.id.totalCostTv)
            // The total is shown as it is. The balance is truncated to four decimals, so 12.345678
            // is shown as 12.3456.
            totalCostTv.text = params.total.toString()
            val gxlNumberTv = view.findViewById<TextView>(R.id.gxlNumberTv)
            gxlNumberTv.text =
                BigDecimal(params.gxlNumber).setScale(4, RoundingMode.DOWN).toPlainString()

            cancelPay.setOnClickListener {
                dismiss()
            }
            confirmPayButton.setOnClickListener {
                confirmPay()
            }
            // Turning the switch off resets the button state from `payType` alone, which drops any
            // enabling done by the text watcher. Turning it on leaves the button state unchanged.
            switchButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    integralGroup.visibility = View.VISIBLE
                } else {
                    integralGroup.visibility = View.GONE
                    confirmPayButton.isEnabled = payType != -1
                }
            }

            // Touching the sheet's background hides the keyboard. Returning false leaves the touch
            // unconsumed.
            view.setOnTouchListener { _, _ ->
                KeyboardUtils.hideSoftInput(view)
                false
            }
            // `onTextChanged` limits the input and rejects amounts above the balance.
            // `afterTextChanged` shows the RMB equivalent and updates the confirm button.
            etIntegralNum.addTextChangedListener(object : TextWatcher {
                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(s: Editable?) {
                    var gxl = "0"
                    var enable = false
                    s.toString().trim().let {
                        if (it.isNotEmpty() && "." != it) {
                            // `rate` supplies the conversion. For example, an entry of 10 at rate
                            // 0.35 gives 3.5, and the divide by 1 with scale 2 DOWN turns it into
                            // "3.50", shown as ≈3.50RMB.
                            val multiply = BigDecimal(it).multiply(BigDecimal(rate))
                            gxl = multiply.divide(BigDecimal("1"), 2, RoundingMode.DOWN)
                                .toPlainString()
                            // The button is enabled when the gxl covers the whole total, even if
                            // no channel is picked. Otherwise it depends on `payType`.
                            enable = multiply >= BigDecimal(params.total.toString())
                        }
                    }
                    gxlNumberCost.text = "≈$gxl" + "RMB"
                    confirmPayButton.isEnabled = enable || payType != -1
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The string returned by `ToolUtils.limitDecimalPlaces` with 4 is checked
                    // against the balance `params.gxlNumber`.
                    val string = ToolUtils.limitDecimalPlaces(etIntegralNum, s, 4)
                        .toString()
                    if (string.isNotEmpty() && "." != string && BigDecimal(string).compareTo(
                            BigDecimal(params.gxlNumber)
                        ) > 0
                    ) {
                        XToast.showMessage("输入的积分不能大于总余额")
                        // 去掉本次输入的内容
                        val substring = string.removeRange(start, count + start)
                        etIntegralNum.setText(substring)
                        etIntegralNum.setSelection(substring.length)
                    }
                }

            })
            alipayView = view.findViewById(R.id.iv_alipay_indicator)
            weixinView = view.findViewById(R.id.iv_weixin_indicator)
            cloudQuickView = view.findViewById(R.id.iv_cloud_quick_indicator)
            // Each row sets its own `payType`, enables the button and redraws all three
            // indicators.
            alipay.setOnClickListener {
                payType = 0
                confirmPayButton.isEnabled = true
                updateSelectedState()
            }
            weixin.setOnClickListener {
                payType = 1
                confirmPayButton.isEnabled = true
                updateSelectedState()
            }
            cloudQuick.setOnClickListener {
                payType = 2
                confirmPayButton.isEnabled = true
                updateSelectedState()
            }
            // At first `payType` is -1, so all three indicators are drawn unselected.
            updateSelectedState()
            // The subscription is keyed to this popup. The Intent posted on this tag goes to the
            // WeChat API with `handler`, and then this popup is unregistered, which ends the
            // subscription that `dismiss` kept alive.
            RxBus.getDefault()
                .subscribeWithTag(this, "rxbus_tag_shop_pay_weixin", object : RxBus.Callback<Intent>() {
                    override fun onEvent(t: Intent?) {
                        WXAPIFactory.createWXAPI(context, ShopConfig.appId).handleIntent(t, handler)
                        RxBus.getDefault().unregister(this@ConfirmPaymentPopupWindow)
                    }
                })

            initPayState()

            // The price request is asynchronous, so conversions made before it finishes use the
            // current `rate`.
            getCoinPrice()

            // 时间转换为毫秒
            timerCount = PayTimeCount(params.remainingTime * 1000L, 1000L)
            timerCount?.start()

        }
    }

    /**
     * The server's `appPayRequest` JSON is sent through `UnifyPayPlugin` with channel "02".
     */
    private fun payAlipay(appRequest: String) {
        val unifyPayRequest = UnifyPayRequest()
        unifyPayRequest.payChannel = "02"
        unifyPayRequest.payData = appRequest
        UnifyPayPlugin.getInstance(context).sendPayRequest(unifyPayRequest)
    }

    /**
     * The `appPayRequest` JSON is parsed into `UacRequestBean`, and only its `tn` is passed to
     * `UPPayAssistEx.startPay`.
     */
    private fun payCloundQuickPay(appRequest: String) {
        val gson = Gson()
        val bean = gson.fromJson(appRequest, UacRequestBean::class.java)
        UPPayAssistEx.startPay(context, null, null, bean.tn, "00")
    }

    private fun payUnionOrder(params: PayOrderParam) {
        if (dialog == null) dialog = LoadingDialog(context, true)
        dialog?.show()
        launchGlobal(onComplete = { dialog?.dismiss() }) {
            if (this@ConfirmPaymentPopupWindow.params.orderType != null) {
                params.orderType = this@ConfirmPaymentPopupWindow.params.orderType
            }
            val hashMap =
                PayOrderRepository.createPayOrder(params).parseData as HashMap<String, Any?>
            // Both ids stay "" when the response lacks them, and the listener receives those empty
            // strings.
            var pid = ""
            var merOrderId = ""

            if (hashMap.containsKey("pid")) pid = hashMap["pid"] as String

            if (hashMap.containsKey("merOrderId")) {

                merOrderId = hashMap["merOrderId"] as String
                val gson = Gson()

                // The map value is an already parsed object, so it is serialised back to a JSON
                // string for the SDKs.
                val appPayRequest = gson.toJson(hashMap["appPayRequest"])

                val targetSys = hashMap["targetSys"] as String
                // An unrecognised `targetSys` launches no SDK, but the sheet is still dismissed
                // and the listener still called below.
                when (targetSys) {
                    "WXPay" -> payWx(appPayRequest)
                    "Alipay 2.0" -> payAlipay(appPayRequest)
                    "UAC" -> payCloundQuickPay(appPayRequest)
                }
            }
            // The sheet closes right after the SDK is launched, before any payment result exists.
            dismiss()
            payResultListener.resultParams(pid, merOrderId)
        }
    }

    /**
     * `waitingWxResult` must be set before `payUnionOrder` calls `dismiss`, so that the RxBus
     * subscription survives for the WeChat result. The request is sent through `UnifyPayPlugin`
     * with channel "01".
     */
    private fun payWx(appRequest: String) {
        WXAPIFactory.createWXAPI(context, ShopConfig.appId)
        waitingWxResult = true
        val unifyPayRequest = UnifyPayRequest()
        unifyPayRequest.payChannel = "01"
        unifyPayRequest.payData = appRequest
        UnifyPayPlugin.getInstance(context).sendPayRequest(unifyPayRequest)
    }

    /**
     * One white rounded drawable with a thin grey stroke is shared by every unselected indicator.
     * The selected indicator gets the selected SVG at 20dp, flush right. Unselected ones are 16dp
     * with a 2dp end margin, and all are vertically centred.
     */
    private fun updateSelectedState() {

        val drawable = DrawableCreator.Builder()
            .setCornersRadius(ConvertUtils.dp2px(8f).toFloat())
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeColor(Color.parseColor("#FF727781"))
            .setStrokeWidth(ConvertUtils.dp2px(0.5f).toFloat())
            .build()

        alipayView.apply {
            when (payType) {
                0 -> {
                    setImageResource(R.drawable.glass_shop_svg_payment_selected)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ConvertUtils.dp2px(20f),
                        ConvertUtils.dp2px(20f)
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams.marginEnd = 0
                    this.layoutParams = layoutParams
                }
                else -> {
                    setImageDrawable(drawable)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ConvertUtils.dp2px(16f),
                        ConvertUtils.dp2px(16f)
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams.marginEnd = ConvertUtils.dp2px(2f)
                    this.layoutParams = layoutParams
                }
            }
        }
        weixinView.apply {
            when (payType) {
                1 -> {
                    setImageResource(R.drawable.glass_shop_svg_payment_selected)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ConvertUtils.dp2px(20f),
                        ConvertUtils.dp2px(20f)
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams.marginEnd = 0
                    this.layoutParams = layoutParams
                }
                else -> {
                    setImageDrawable(drawable)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ConvertUtils.dp2px(16f),
                        ConvertUtils.dp2px(16f)
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams.marginEnd = ConvertUtils.dp2px(2f)
                    this.layoutParams = layoutParams
                }
            }
        }
        cloudQuickView.apply {
            when (payType) {
                2 -> {
                    setImageResource(R.drawable.glass_shop_svg_payment_selected)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ConvertUtils.dp2px(20f),
                        ConvertUtils.dp2px(20f)
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams.marginEnd = 0
                    this.layoutParams = layoutParams
                }
                else -> {
                    setImageDrawable(drawable)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ConvertUtils.dp2px(16f),
                        ConvertUtils.dp2px(16f)
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams.marginEnd = ConvertUtils.dp2px(2f)
                    this.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Dismissing restores the host window alpha and stops the countdown. RxBus is unregistered
     * only when no WeChat result is pending.
     */
    override fun dismiss() {
        super.dismiss()
        alphaWindow(1f)
        timerCount?.cancel()
        timerCount = null
        if (!waitingWxResult) RxBus.getDefault().unregister(this)
    }

    /**
     * Both show methods dim the host window to 0.4 after the popup appears.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        alphaWindow(0.4f)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        alphaWindow(0.4f)
    }

    /**
     * The listener is called once per successful order request, with ids that may be "".
     */
    interface PayResultListener {
        fun resultParams(pid: String, merOrderId: String = "")
    }

    /**
     * This is an inner class so that `onTick` and `onFinish` can write to `residueTimeTv`.
     */
    inner class PayTimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            //millisUntilFinished 为剩余的总毫秒数
            var hour: Long = 0
            var minute: Long = 0
            var second: Long = 0
            var totalDate: Long
            totalDate = millisUntilFinished
            // Hours and minutes are taken off before seconds are computed. For example, 3,725,000
            // ms gives 1 hour and a 125,000 ms remainder, which gives 2 minutes and 5 seconds,
            // shown as 01:02:05.
            if (millisUntilFinished > 1000 * 60 * 60) {
                hour = millisUntilFinished / (1000 * 60 * 60)
            }
            totalDate = totalDate - hour * 60 * 60 * 1000

            if (totalDate > 1000 * 60) {
                minute = totalDate / (1000 * 60)
            }
            totalDate = totalDate - minute * 60 * 1000

            second = totalDate / 1000

            residueTimeTv.text = "支付剩余时间：${String.format("%02d:%02d:%02d", hour, minute, second)}"

        }

        override fun onFinish() {
            // Only the label changes when time runs out, and the sheet and its button stay as they
            // were.
            residueTimeTv.text = "支付已超时"
        }

    }
}
