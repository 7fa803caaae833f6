/*
 * Drives a withdrawal form made of an address field, an amount field, a fee label, an address
 * dropdown, a QR scan button and a commit button. While attached, it takes address-list updates
 * and scanned text from RxBus and sends throttled amount edits to AssetRepository for fee queries.
 * Each query result is cached together with the amount it was priced for. On commit, the address,
 * amount and fee go to the listener set by setIPickOutViewListener; if the cached fee belongs to a
 * different amount, a new fee is fetched first. Subscriptions start in onAttachedToWindow and end
 * in onDetachedFromWindow, so they pair with each attach.
 */
package com.bravarex.glass.module_account.businessview.asset

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_permission.RxPermissionSettingUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.config.AccountBaseConfig
import com.bravarex.glass.module_account.listener.ClickListener
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetPickOutFeeParams
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressBean
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressListBean
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutFeeBean
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository
import com.bravarex.glass.module_account.popwindow.PickOutAddressListPopWindow
import com.bravarex.glass.module_account.utilview.MoneyEditTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zzhoujay.richtext.RichText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

class PickOutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),View.OnClickListener{

    /**
     * Stays null until setIPickOutViewListener is called, and until then the commit button does
     * nothing.
     */
    private var mIPickOutViewListener: IPickOutView? = null

    /**
     * Records whether the last dropdown tap meant to open the popup; onClick checks it together
     * with isShowing to decide between closing and reopening.
     */
    private var isShowPop: Boolean = false

    private var mPickOutAddressListPopWindow: PickOutAddressListPopWindow? = null


    /**
     * The fee from the last successful query, or null before any query succeeds; commit reads null
     * or empty as "0".
     */
    private var mRealFee: String? = null

    /** The amount that mRealFee was computed for. */
    private var mRealFeeAmount: String? = null

    /**
     * Only the newest fee query runs, because each new one cancels the previous one, so an older,
     * slower reply cannot overwrite a newer fee.
     */
    private var getPickOutFeeJob: Job? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_pick_out, this, true)

        // Limits the number of decimal places that can be typed to AccountBaseConfig.assetDigit.
        findViewById<MoneyEditTextView>(R.id.pick_out_amount).setPointLength(AccountBaseConfig.assetDigit)
        findViewById<ImageView>(R.id.address_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.read_zxing_button).setOnClickListener(this)
        findViewById<TextView>(R.id.pick_out_commit).setOnClickListener(this)
    }

    /**
     * The format resource takes the fee first and the coin name second, and its HTML is rendered
     * by RichText into the fee label.
     */
    private fun buildFeeRealGetAmountTips(fee: String) : String{
        val feeTips = context.getString(R.string.glass_account_pickout_mine_fee_XX_with_color_on_pickout)
        return String.format(feeTips, fee, context.getString(R.string.glass_baseresource_coin))
    }

    private fun getPickOutFee(amount: String){
        getPickOutFeeJob?.cancel()
        getPickOutFeeJob = launchGlobal {
            val params = GetPickOutFeeParams(amount)
            val response = AssetRepository.getPickOutFee(params)
            // When parseData gives null, the cached fee, its amount and the label all keep their
            // previous values.
            val bean = response.parseData
            bean?.also {feeBean ->
                mRealFee = feeBean.fee
                // The amount is stored with its fee so that commit can tell whether the cached fee
                // still applies.
                mRealFeeAmount = amount
                val builder = RichText.fromHtml(buildFeeRealGetAmountTips(feeBean.fee))
                builder.into(findViewById<TextView>(R.id.pick_out_fee))
            }
        }
    }

    private fun hidePickOutAddressListPopWindow(){
        mPickOutAddressListPopWindow?.also {popupWindow ->
            if (popupWindow.isShowing){
                popupWindow.dismiss()
            }
        }
    }

    /**
     * Flips the arrow icon up, closes any open popup, then builds a new popup from the current
     * mAddressList and drops it below toPosView.
     */
    private fun showPickOutAddressListPopWindow(toPosView: View){
        if (findViewById<ImageView>(R.id.address_more) != null){
            findViewById<ImageView>(R.id.address_more).setImageResource(R.drawable.glass_baseresource_ic_arrow_up_small)
        }
        hidePickOutAddressListPopWindow()

        mPickOutAddressListPopWindow = PickOutAddressListPopWindow(context, object : ClickListener{
            override fun onItemClick(v: View?, position: Int) {
                // The popup is given this same list, so the clicked position indexes into
                // mAddressList directly; the chosen address is marked as current and copied into
                // the address field.
                val address = mAddressList[position]
                mPickOutAddressListPopWindow!!.setCurrent(address.address)
                findViewById<EditText>(R.id.address_edit).setText(address.address)
            }
        }, this, mAddressList)
        // Every dismissal, including a touch outside the popup, turns the arrow back down.
        mPickOutAddressListPopWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                if (findViewById<ImageView>(R.id.address_more) != null){
                    findViewById<ImageView>(R.id.address_more).setImageResource(R.drawable.glass_baseresource_ic_arrow_down_small)
                }
            }
        })
        mPickOutAddressListPopWindow!!.showAsDropDown(toPosView)
    }

    /**
     * The list is shared with the popup and changed only by the "address_for_pick_out_changed"
     * events.
     */
    private var mAddressList: MutableList<PickOutAddressBean> = mutableListOf()
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An event of type 1 replaces the whole list; any other type removes the element equal to
        // the first entry of its data. Either way, the popup is closed so the next open rebuilds
        // it from the updated list.
        RxBus.getDefault().subscribeWithTag(this, "address_for_pick_out_changed", object : RxBus.Callback<PickOutAddressListBean>(){
            override fun onEvent(bean: PickOutAddressListBean?) {
                bean?.also {
                    if (it.type == 1){
                        mAddressList.clear()
                        it.data?.also { list ->
                            mAddressList.addAll(list)
                        }
                    }else{
                        it.data?.also { list ->
                            mAddressList.remove(list[0])
                        }
                    }
                    hidePickOutAddressListPopWindow()
                }
            }
        })
        // Text decoded by the QR scanner arrives on this tag and replaces the address field's
        // contents.
        RxBus.getDefault().subscribeWithTag(this, "zxing_input_receive_capture", object : RxBus.Callback<String>(){
            override fun onEvent(msg: String?) {
                if (findViewById<EditText>(R.id.address_edit) != null){
                    findViewById<EditText>(R.id.address_edit).setText(msg)
                }
            }
        })

        // throttleLast sends only the latest text at the end of each 2-second window, so fast
        // typing triggers at most one fee query per window; textChanges also emits the current
        // text when subscribed, so a query for the existing amount follows attach.
        amountTextChangeDisposable = RxTextView.textChanges(findViewById<MoneyEditTextView>(R.id.pick_out_amount))
            .throttleLast(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // An empty field is priced as "0".
                val amount: String = if (TextUtils.isEmpty(it)) "0" else it.toString()
                getPickOutFee(amount)
            }
    }

    private var amountTextChangeDisposable: Disposable? = null

    override fun onClick(v: View) {
        when(v.id){
            R.id.address_more -> {
                // A second tap closes the popup only when it is actually showing; if it was
                // dismissed in another way, the tap opens it again.
                if (isShowPop){
                    if (mPickOutAddressListPopWindow != null && mPickOutAddressListPopWindow!!.isShowing) {
                        isShowPop = false
                        hidePickOutAddressListPopWindow()
                        return
                    }
                }
                isShowPop = true
                val addressEdit = findViewById<EditText>(R.id.address_edit)
                showPickOutAddressListPopWindow(addressEdit)
            }
            R.id.read_zxing_button -> {
                // The camera permission is requested against the top activity, which the cast
                // requires to be a FragmentActivity. If granted, a request to open the scanner is
                // posted on "zxing_open_capture"; if refused, a dialog pointing to the settings is
                // shown.
                RxPermissions(ActivityUtils.getTopActivity() as FragmentActivity)
                    .request(Manifest.permission.CAMERA)
                    .subscribe { granted ->
                        if (granted) {
                            // 有权限 发送读取二维码光扫描
                            RxBus.getDefault().postWithTag(100, "zxing_open_capture")
                        } else {
                            //有一项或多项没有授权，可以显示没有授权后的操作逻辑
                            RxPermissionSettingUtil.showPermissionSettingDialog(ActivityUtils.getTopActivity(), ActivityUtils.getTopActivity().getString(R.string.glass_permission_name_camera))
                        }
                    }
            }
            R.id.pick_out_commit -> {
                val address = findViewById<EditText>(R.id.address_edit).text.toString()
                val amount = findViewById<MoneyEditTextView>(R.id.pick_out_amount).text.toString()
                mIPickOutViewListener?.also {listener ->
                    if (amount.isEmpty() || amount == mRealFeeAmount) {
                        val fee = if (TextUtils.isEmpty(mRealFee)) "0" else mRealFee!!
                        listener.onPickOutClick(address, amount, fee)
                    } else launchGlobal {
                        // The fee held is for an earlier amount (the query waits out the throttle),
                        // so this amount's own fee is asked for first.
                        val fee = AssetRepository.getPickOutFee(GetPickOutFeeParams(amount)).parseData?.fee ?: ""
                        // If this query fails, the fee passed on is an empty string rather than
                        // "0".
                        listener.onPickOutClick(address, amount, fee)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removing every RxBus subscription registered for this view, disposing the text watcher
        // and cancelling the fee job stops any callback from reaching views after detach;
        // attaching again subscribes anew.
        RxBus.getDefault().unregister(this)
        amountTextChangeDisposable?.dispose()
        getPickOutFeeJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Implemented by the host to receive the address, amount and fee when the user commits.
     */
    interface IPickOutView{
        fun onPickOutClick(address: String, amount: String, fee: String)
    }

    /**
     * Clearing the amount passes through the throttled watcher, so while attached it leads to a
     * fee query for "0".
     */
    fun resetView(){
        findViewById<EditText>(R.id.address_edit).setText("")
        findViewById<MoneyEditTextView>(R.id.pick_out_amount).setText("")
    }

    fun setIPickOutViewListener(listener: IPickOutView){
        mIPickOutViewListener = listener
    }

}
