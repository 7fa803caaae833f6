/*
 * Shows a full-width payment popup for a consult order and submits the order, optionally paying
 * part or all of it with points. initView inflates the layout, wires the listeners, subscribes to
 * the WeChat callback bus, shows or hides the points section and starts fetching the coin rate.
 * The rate and payType fields, set by that fetch and by the payment rows, are read later when the
 * pay button runs mixture. mixture builds a MixtureParam for one of several cases and hands it to
 * payMixture. payMixture posts the order, starts the payment SDK chosen by the server's targetSys,
 * sends the question content, dismisses the window and notifies the ConsultListener. While the
 * popup is shown, the activity behind it is dimmed to 0.4 alpha, and dismiss restores it.
 */
package com.bravarex.glass.module_shop.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity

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
import com.bravarex.glass.module_shop.config.ShopConfig
import com.bravarex.glass.module_shop.data.UacRequestBean
import com.bravarex.glass.module_shop.data.request.AskContentParam
import com.bravarex.glass.module_shop.data.request.MixtureParam
import com.bravarex.glass.module_shop.expert.ExpertWebBridge
import com.bravarex.glass.module_shop.mvvm.model.repository.CoinPriceRepository
import com.bravarex.glass.module_shop.mvvm.model.repository.PayOrderRepository
import com.bravarex.glass.module_shop.ui.VerifyCodeDialogFragment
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
import java.util.HashMap

/**
 * All state lives in fields, and dimming happens in the overridden show methods, so callers only
 * construct the window, show it and wait for the listener.
 */
class ConsultPopupWindow(
    private val context: Context,
    private val params: ExpertWebBridge.ConsultParams,
    private val consultListener: ConsultListener
):PopupWindow() {
    /**
     * Set by payWx before the window is dismissed, so that dismiss keeps the RxBus subscription
     * alive until the WeChat event arrives; nothing in this class sets it back to false.
     */
    private var waitingWxResult = false

    /**
     * Payment rows; a click on each sets payType to 0, 1 or 2 respectively, enables the pay button
     * and redraws the indicators.
     */
    private lateinit var rl_alipay_type: RelativeLayout
    private lateinit var rl_weixin_type: RelativeLayout
    private lateinit var rl_cloud_quick_type: RelativeLayout

    /**
     * Holds the points input views; it is visible only while sb_integral is checked.
     */
    private lateinit var integral_group: Group

    private lateinit var cancelPay: ImageView
    private lateinit var et_integral_num: EditText
    private lateinit var sb_integral: SwitchButton
    private lateinit var rl_integral_inquire: RelativeLayout
    private lateinit var gxlNumberCost: TextView
    private lateinit var btn_quick_pay: Button
    private lateinit var totalCostTv: TextView
    private lateinit var gxlNumberTv: TextView
    private lateinit var iv_alipay_indicator:AppCompatImageView
    private lateinit var iv_weixin_indicator:AppCompatImageView
    private lateinit var iv_cloud_quick_indicator:AppCompatImageView
    /**
     * Created on the first payMixture call and reused for later ones.
     */
    private var dialog: LoadingDialog? = null
    /**
     * Coin price as a decimal string, and 0 until getCoinPrice succeeds; rateReady blocks payment
     * while it is zero, and the text watcher multiplies by it for the RMB hint.
     */
    private var rate: String? = "0"
    /**
     * Passed to the WeChat API when the bus event arrives; for any request or response it finishes
     * the current top activity without inspecting the result.
     */
    private val handler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {
            ActivityUtils.getTopActivity()?.finish()
        }

        override fun onResp(resp: BaseResp?) {
            ActivityUtils.getTopActivity()?.finish()
        }
    }

    //alipay,wechat,union
    private var payType=-1

    init {
        initView()
    }

    /**
     * The indicator views are looked up before the first updateSelectedState call, which needs
     * them initialized; the bus subscription and the rate fetch come last.
     */
    private fun initView(){
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.glass_shop_popupwindow_consult, null)
        setContentView(contentView)
        //设置宽度
        width = ScreenUtils.getScreenWidth()
        //设置高度
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //显示的动画效果( 这里使用一个自定义的动画在 style中)
        animationStyle = R.style.glass_baseresource_popup_dropdown
        // The popup must be focusable for the points EditText to receive keyboard input.
        isFocusable = true

        update()

        rl_alipay_type =contentView.findViewById(R.id.rl_alipay_type)
        rl_weixin_type =contentView.findViewById(R.id.rl_weixin_type)
        rl_cloud_quick_type =contentView.findViewById(R.id.rl_cloud_quick_type)

        integral_group =contentView.findViewById(R.id.integral_group_one)
        cancelPay =contentView.findViewById(R.id.cancelPay)
        et_integral_num =contentView.findViewById(R.id.et_integral_num)
        sb_integral =contentView.findViewById(R.id.sb_integral)
        rl_integral_inquire =contentView.findViewById(R.id.rl_integral_inquire)
        gxlNumberCost =contentView.findViewById(R.id.gxlNumberCost)
        btn_quick_pay =contentView.findViewById(R.id.btn_quick_pay)
        totalCostTv =contentView.findViewById(R.id.totalCostTv)
        gxlNumberTv =contentView.findViewById(R.id.gxlNumberTv)
        // The balance is shown truncated to four decimals, e.g. 12.345678 becomes 12.3456;
        // params.gxlNumber must parse as a BigDecimal.
        gxlNumberTv.text= BigDecimal(params.gxlNumber).setScale(4, RoundingMode.DOWN).toPlainString()
        cancelPay.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        btn_quick_pay.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mixture()
            }

        })
        // Turning points off re-evaluates the button from payType alone, so the button no longer
        // stays enabled just because the points cover the amount; turning points on leaves the
        // button as it was.
        sb_integral.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                if(isChecked){
                    integral_group.visibility = View.VISIBLE
                }else{
                    integral_group.visibility = View.GONE
                    btn_quick_pay.isEnabled=payType!=-1
                }
            }

        })

        contentView.setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                KeyboardUtils.hideSoftInput(contentView)
                // Returning false lets the touch carry on after the keyboard is hidden.
                return false
            }

        })

        //积分
        et_integral_num.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                val sequence = editable.toString().trim()

                var enable = false
                var insufficientBalance = false
                var showNum: String? = "0"
                // Empty text and a lone dot are skipped because BigDecimal cannot parse them; the
                // hint then reads ≈0RMB.
                if ("" != sequence && "." != sequence) {
                    // Dividing by 1 at scale 2 with DOWN truncates, e.g. input 3.5 with rate 2.1
                    // gives 7.35, shown as ≈7.35RMB; with rate still 0 it shows 0.00.
                    val showNumBig =
                        BigDecimal(sequence).multiply(
                            BigDecimal(
                                rate
                            )
                        )
                    val showNumRound =
                        showNumBig.divide(BigDecimal("1"), 2, RoundingMode.DOWN)
                    showNum = showNumRound.toPlainString()
                    //积分抵扣金额不小于单品价格时，可直接提交
                    insufficientBalance =
                        BigDecimal(sequence).compareTo(
                            BigDecimal(
                                params.payAmt.toString() + ""
                            )
                        ) >= 0
                }
                gxlNumberCost.text = "≈$showNum" + "RMB"
                // The button is enabled when a payment row is selected or when the entered points
                // reach payAmt; e.g. payAmt 10 and input 10 enable it even with payType -1,
                // because mixture then takes the captcha path, which needs no payment channel.
                enable =
                    if (insufficientBalance || payType!=-1) {
                        true
                    } else {
                        false
                    }
                btn_quick_pay.isEnabled = enable
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // onTextChanged runs before afterTextChanged; the text returned by
                // ToolUtils.limitDecimalPlaces with a limit of 4 is what gets compared against the
                // balance.
                val limitSequence = ToolUtils.limitDecimalPlaces(
                    et_integral_num,
                    sequence,
                    4
                ).toString()
                //积分设置
                if ("" != limitSequence && "." != limitSequence) {
                    val integralInputBuyBig = BigDecimal(limitSequence)
                    val balanceBuyBig = BigDecimal(params.gxlNumber)

                    if (integralInputBuyBig.compareTo(
                            balanceBuyBig
                        ) > 0
                    ) {
                        XToast.showMessage("输入的积分不能大于总余额")
                        // An entry above the balance is undone by removing the characters just
                        // inserted, e.g. balance 10, text 1, typing 5 gives 15 with start 1 and
                        // count 1, so the text goes back to 1 with the cursor at its end. setText
                        // fires this watcher again, now with a value within the balance.
                        val lastStr = limitSequence.removeRange(start, start + count)
                        et_integral_num.setText(lastStr)
                        et_integral_num.setSelection(lastStr.length)
                    }
                }

            }
        })

        iv_alipay_indicator = contentView.findViewById(R.id.iv_alipay_indicator)
        iv_weixin_indicator = contentView.findViewById(R.id.iv_weixin_indicator)
        iv_cloud_quick_indicator = contentView.findViewById(R.id.iv_cloud_quick_indicator)
        rl_alipay_type.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                payType=0
                btn_quick_pay.isEnabled=true
                updateSelectedState()

            }

        })
        rl_weixin_type.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                payType=1
                btn_quick_pay.isEnabled=true
                updateSelectedState()
            }

        })
        rl_cloud_quick_type.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                payType=2
                btn_quick_pay.isEnabled=true
                updateSelectedState()
            }

        })
        // Draws the starting state with payType -1, so all three indicators appear unselected.
        updateSelectedState()
        //监听微信回调
        RxBus.getDefault().subscribeWithTag(
            this,
            "rxbus_tag_shop_pay_weixin",
            object : RxBus.Callback<Intent?>() {
                // The event carries the Intent for the WeChat API; after handling it once, the
                // window unregisters, closing the subscription that dismiss left open while
                // waitingWxResult was true.
                override fun onEvent(o: Intent?) {
                    val wxapi = WXAPIFactory.createWXAPI(context, ShopConfig.appId)
                    wxapi.handleIntent(o, handler)
                    RxBus.getDefault().unregister(this@ConsultPopupWindow)
                }
            }
        )
        // Both depend only on params; getCoinPrice is asynchronous, so rate may still be 0 when
        // the user presses pay.
        initPayState()
        getCoinPrice()
    }


    /**
     * The selected indicator gets the selected image at 20dp with no end margin; the others get a
     * white rounded drawable with a grey stroke at 16dp with a 2dp end margin. The margin lines up
     * the centers: a 20dp box at the right edge centers 10dp in, and a 16dp box with a 2dp margin
     * centers at 2 + 8 = 10dp.
     */
    private fun updateSelectedState(){
        // A single drawable instance is shared by every unselected indicator in a call.
        val noselectDrawable =DrawableCreator.Builder()
            .setCornersRadius(ConvertUtils.dp2px(8f).toFloat())
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeColor(Color.parseColor("#FF727781"))
            .setStrokeWidth(ConvertUtils.dp2px(0.5f).toFloat())
            .build()
        when (payType) {
            0 -> {
                iv_alipay_indicator.setImageResource(R.drawable.glass_shop_svg_payment_selected)
                val alipay_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(20f),ConvertUtils.dp2px(20f))
                alipay_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                alipay_params.addRule(RelativeLayout.CENTER_VERTICAL)
                alipay_params.setMarginEnd(0)

                iv_alipay_indicator.layoutParams = alipay_params

                iv_weixin_indicator.setImageDrawable(noselectDrawable)
                val weixin_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                weixin_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                weixin_params.addRule(RelativeLayout.CENTER_VERTICAL)
                weixin_params.setMarginEnd(ConvertUtils.dp2px(2f))
                iv_weixin_indicator.layoutParams = weixin_params

                iv_cloud_quick_indicator.setImageDrawable(noselectDrawable)
                val cloud_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                cloud_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                cloud_params.addRule(RelativeLayout.CENTER_VERTICAL)
                cloud_params.setMarginEnd(ConvertUtils.dp2px(2f))
                iv_cloud_quick_indicator.layoutParams = cloud_params
            }
            1 -> {
                iv_alipay_indicator.setImageDrawable(noselectDrawable)
                val alipay_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                alipay_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                alipay_params.addRule(RelativeLayout.CENTER_VERTICAL)
                alipay_params.setMarginEnd(ConvertUtils.dp2px(2f))

                iv_alipay_indicator.layoutParams = alipay_params

                iv_weixin_indicator.setImageResource(R.drawable.glass_shop_svg_payment_selected)
                val weixin_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(20f),ConvertUtils.dp2px(20f))
                weixin_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                weixin_params.addRule(RelativeLayout.CENTER_VERTICAL)
                weixin_params.setMarginEnd(0)

                iv_weixin_indicator.layoutParams = weixin_params

                iv_cloud_quick_indicator.setImageDrawable(noselectDrawable)
                val cloud_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                cloud_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                cloud_params.addRule(RelativeLayout.CENTER_VERTICAL)
                cloud_params.setMarginEnd(ConvertUtils.dp2px(2f))
                iv_cloud_quick_indicator.layoutParams = cloud_params
            }
            2 -> {
                iv_alipay_indicator.setImageDrawable(noselectDrawable)
                val alipay_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                alipay_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                alipay_params.addRule(RelativeLayout.CENTER_VERTICAL)
                alipay_params.setMarginEnd(ConvertUtils.dp2px(2f))

                iv_alipay_indicator.layoutParams = alipay_params


                iv_weixin_indicator.setImageDrawable(noselectDrawable)
                val weixin_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                weixin_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                weixin_params.addRule(RelativeLayout.CENTER_VERTICAL)
                weixin_params.setMarginEnd(ConvertUtils.dp2px(2f))
                iv_weixin_indicator.layoutParams = weixin_params


                iv_cloud_quick_indicator.setImageResource(R.drawable.glass_shop_svg_payment_selected)
                val cloud_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(20f),ConvertUtils.dp2px(20f))
                cloud_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                cloud_params.addRule(RelativeLayout.CENTER_VERTICAL)
                cloud_params.setMarginEnd(0)

                iv_cloud_quick_indicator.layoutParams = cloud_params

            }
            else -> {
                // payType -1 (nothing chosen) and any value other than 0 to 2 leave all three
                // indicators unselected.
                iv_alipay_indicator.setImageDrawable(noselectDrawable)
                val alipay_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                alipay_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                alipay_params.addRule(RelativeLayout.CENTER_VERTICAL)
                alipay_params.setMarginEnd(ConvertUtils.dp2px(2f))

                iv_alipay_indicator.layoutParams = alipay_params


                iv_weixin_indicator.setImageDrawable(noselectDrawable)
                val weixin_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                weixin_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                weixin_params.addRule(RelativeLayout.CENTER_VERTICAL)
                weixin_params.setMarginEnd(ConvertUtils.dp2px(2f))
                iv_weixin_indicator.layoutParams = weixin_params


                iv_cloud_quick_indicator.setImageDrawable(noselectDrawable)
                val cloud_params = RelativeLayout.LayoutParams(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                cloud_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                cloud_params.addRule(RelativeLayout.CENTER_VERTICAL)
                cloud_params.setMarginEnd(ConvertUtils.dp2px(2f))
                iv_cloud_quick_indicator.layoutParams = cloud_params
            }
        }

    }

    /**
     * 是否显示积分抵扣
     */
    private fun hasGZ(): Boolean {
        // The points section is shown only for a positive balance and an orderType other than 1;
        // e.g. balance 0.0001 with orderType 2 shows it.
        return BigDecimal(params.gxlNumber).compareTo(BigDecimal("0")) > 0 && params.orderType != 1
    }

    /**
     * Changes the window alpha of the activity behind context, or of the top activity when
     * context has none.
     */
    private fun alphaWindow(alpha:Float){
        (ActivityUtils.getActivityByContext(context) ?: ActivityUtils.getTopActivity()).window.apply {
            // The attributes object is assigned back so that the window applies the changed alpha.
            val params= attributes
            params.alpha=alpha
            attributes=params
        }
    }

    /**
     * Restores full alpha; the bus subscription is dropped here unless a WeChat payment was
     * launched, in which case the event handler unregisters instead.
     */
    override fun dismiss() {
        super.dismiss()
        alphaWindow(1f)
        if (!waitingWxResult) RxBus.getDefault().unregister(this)
    }
    /**
     * Dims the activity behind to 0.4 once the popup is up; dismiss sets it back to 1.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        alphaWindow(0.4f)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        alphaWindow(0.4f)
    }

    private fun initPayState() {
        val hasGZ: Boolean = hasGZ()
        if (hasGZ) {
            rl_integral_inquire.visibility = View.VISIBLE
        } else {
            rl_integral_inquire.visibility = View.GONE
        }
    }

    /**
     * Fetches the gxl price in a launchGlobal block. On a parsed result it stores the price in
     * rate and shows payAmt times rate truncated to two decimals, e.g. payAmt 5 and price 1.234
     * give 6.17. A null parse leaves both unchanged.
     */
    private fun getCoinPrice() {
        launchGlobal {
            CoinPriceRepository.fetchCoinPrice("gxl")
                .parseData?.let {
                    rate = it.price
                    totalCostTv.text=BigDecimal(params.payAmt.toString()).multiply(BigDecimal(rate)).setScale(2, RoundingMode.DOWN).toPlainString()
                }
        }
    }

    /**
     * With the switch off, with empty or lone-dot input, or with points not above zero, the full
     * amount is paid in RMB. Points above zero but below payAmt pay the rest in RMB, and points at
     * or above payAmt go through a captcha with no RMB part. Every RMB path first requires a
     * nonzero rate.
     */
    private fun mixture() {
        val mixtureParam = MixtureParam(params.uid, params.patientId, sessionType = params.advisoryType)

        if (sb_integral.isChecked){
            var   integral_num = et_integral_num.text.toString().trim()
            if("" != integral_num && "." != integral_num){
                if (BigDecimal(integral_num).compareTo(BigDecimal.ZERO)>0){
                    if (BigDecimal(integral_num).compareTo(BigDecimal(params.payAmt.toString()))<0){
                        // Partial deduction, e.g. payAmt 10, rate 0.5 and points 4 give rmbAmount
                        // = 10 × 0.5 − 4 × 0.5 = 3.00 and gxlNumber 4.0000.
                        val integralBig =
                            BigDecimal(integral_num).setScale(4, RoundingMode.DOWN)
                        mixtureParam.gxlNumber = integralBig
                        // gxlNumber is already set if this returns early, but mixtureParam is
                        // local, so the next press starts fresh.
                        if (!rateReady()) return
                        //积分未使用完的rmb使用微信/支付宝支付
                        val rmbBig: BigDecimal

                        rmbBig =
                            (BigDecimal(params.payAmt.toString()).multiply(BigDecimal(rate)))
                                .subtract(
                                    BigDecimal(integral_num).multiply(BigDecimal(rate))
                                )
                        val rmbBigRound = rmbBig.setScale(2, RoundingMode.DOWN)
                        mixtureParam.rmbAmount = (rmbBigRound)
                        // msgType selects the channel for the RMB part from payType; with payType
                        // -1 no branch runs and msgType keeps whatever MixtureParam gives it.
                        when (payType) {
                            0 -> {
                                mixtureParam.msgType = "trade.precreate"
                            }
                            1 -> {
                                mixtureParam.msgType = "wx.appPreOrder"
                            }
                            2 -> {
                                mixtureParam.msgType = "uac.appOrder"
                            }
                        }
                        payMixture(mixtureParam)
                    }else{
                        // Points cover the whole amount, so there is no rate check, rmbAmount or
                        // msgType; the order is sent only after VerifyCodeDialogFragment returns a
                        // code, with type set to 0. The top activity must be a FragmentActivity
                        // for the cast to succeed.
                        val integralBig =
                            BigDecimal(integral_num).setScale(4, RoundingMode.DOWN)
                        mixtureParam.gxlNumber = integralBig
                        (ActivityUtils.getTopActivity() as FragmentActivity).let {
                            VerifyCodeDialogFragment {code->
                                mixtureParam.captcha = code
                                mixtureParam.type=0
                                payMixture(mixtureParam)
                            }.show(it.supportFragmentManager, "")
                        }
                    }
                }else{
                    // Points of zero or less are ignored, and the full amount is paid in RMB.
                    if (!rateReady()) return
                    val rmbBig =
                        BigDecimal(params.payAmt.toString()).multiply(BigDecimal(rate))
                    val rmbBigRound = rmbBig.setScale(2, RoundingMode.DOWN)
                    mixtureParam.rmbAmount = rmbBigRound
                    when (payType) {
                        0 -> {
                            mixtureParam.msgType = "trade.precreate"
                        }
                        1 -> {
                            mixtureParam.msgType = "wx.appPreOrder"
                        }
                        2 -> {
                            mixtureParam.msgType = "uac.appOrder"
                        }
                    }
                    payMixture(mixtureParam)
                }
            }else{
                // Empty or lone-dot input gives the same full-amount RMB order.
                if (!rateReady()) return
                val rmbBig =
                    BigDecimal(params.payAmt.toString()).multiply(BigDecimal(rate))
                val rmbBigRound = rmbBig.setScale(2, RoundingMode.DOWN)
                mixtureParam.rmbAmount = (rmbBigRound)
                when (payType) {
                    0 -> {
                        mixtureParam.msgType = "trade.precreate"
                    }
                    1 -> {
                        mixtureParam.msgType = "wx.appPreOrder"
                    }
                    2 -> {
                        mixtureParam.msgType = "uac.appOrder"
                    }
                }
                payMixture(mixtureParam)
            }
        }else{
            // With the switch off the whole amount is paid in RMB, e.g. payAmt 10 and rate 0.5
            // give 5.00.
            if (!rateReady()) return
            val rmbBig =
                BigDecimal(params.payAmt.toString()).multiply(BigDecimal(rate))
            val rmbBigRound = rmbBig.setScale(2, RoundingMode.DOWN)
            mixtureParam.rmbAmount = (rmbBigRound)
            when (payType) {
                0 -> {
                    mixtureParam.msgType = "trade.precreate"
                }
                1 -> {
                    mixtureParam.msgType = "wx.appPreOrder"
                }
                2 -> {
                    mixtureParam.msgType = "uac.appOrder"
                }
            }
            payMixture(mixtureParam)
        }


    }

    /**
     * Treats a zero rate as not yet loaded: it shows a toast, starts another fetch and returns
     * false so the caller drops this press.
     */
    private fun rateReady(): Boolean {
        if (BigDecimal(rate).signum() != 0) return true
        XToast.showMessage("价格获取中，请稍后再试")
        getCoinPrice()
        return false
    }

    /**
     * Shows the loading dialog, posts the order inside launchGlobal, and the onComplete callback
     * hides the dialog.
     */
    private fun payMixture(mixtureParam: MixtureParam) {
        if (dialog == null) {
            dialog = LoadingDialog(context, true)
        }
        dialog?.show()
        launchGlobal(onComplete = {
            dialog?.dismiss()
        }) {
            val response = PayOrderRepository.mixture(mixtureParam)

            // The response is read as a map; pid and sessionId fall back to an empty string when
            // their keys are absent.
            val hashMap = response.parseData as HashMap<String, Any?>
            val pid: String =
                if (hashMap.containsKey("pid")) hashMap.get("pid") as String else ""
            val sessionId: String =
                if (hashMap.containsKey("sessionId")) hashMap.get(
                    "sessionId"
                ) as String else ""
            // The appPayRequest value is turned back into JSON text and passed to the SDK chosen
            // by targetSys; with an unknown targetSys or no appPayRequest, no SDK is launched and
            // the flow continues.
            if (hashMap.containsKey("appPayRequest")) {
                val payParamStr = Gson().toJson(hashMap.get("appPayRequest"))
                val targetSys = hashMap.get("targetSys") as String
                when(targetSys){
                    "Alipay 2.0"->{
                        payAlipay(payParamStr)
                    }
                    "UAC"->{
                        payCloundQuickPay(payParamStr)

                    }
                    "WXPay"->{
                        payWx(payParamStr)

                    }
                }
            }
            // These steps run right after the SDK is launched, not after payment completes: the
            // question is sent with sessionId, the window closes and the listener receives
            // sessionId and pid.
            val askContent = AskContentParam(sessionId, params.content, params.image)
            PayOrderRepository.askContent(askContent)
            // For WeChat, payWx has already set waitingWxResult, so this dismiss keeps the bus
            // subscription.
            dismiss()
            consultListener.onConsultConfirmed(sessionId,pid)
        }
    }


    /**
     * Sends the WeChat payment through UnifyPayPlugin with channel code 01; the subscription made
     * in initView handles the later bus event.
     */
    private fun payWx(
        appPayRequest: String
    ) {
        WXAPIFactory.createWXAPI(context, ShopConfig.appId)
        waitingWxResult = true
        val request = UnifyPayRequest()
        request.payChannel = "01"
        request.payData = appPayRequest
        UnifyPayPlugin.getInstance(context).sendPayRequest(request)
    }

    /**
     * Reads the tn field from the UAC JSON and starts UPPayAssistEx with it and mode 00.
     */
    private fun payCloundQuickPay(
        appPayRequest: String
    ) {
        val requestBean = Gson().fromJson(appPayRequest, UacRequestBean::class.java)
        UPPayAssistEx.startPay(
            context,
            null,
            null,
            requestBean.tn,
            "00"
        )
    }

    /**
     * Makes the same UnifyPayPlugin call as payWx but with channel 02, and does not set
     * waitingWxResult.
     */
    private fun payAlipay(appPayRequest: String
    ) {
        val request = UnifyPayRequest()
        request.payChannel = "02"
        request.payData = appPayRequest
        UnifyPayPlugin.getInstance(context).sendPayRequest(request)
    }

    /**
     * Called once for each completed payMixture run; either argument may be an empty string.
     */
    public interface ConsultListener {
        fun onConsultConfirmed(sessionId: String, pid: String)
    }
}
