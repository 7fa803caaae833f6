/*
 * A three-tab header view for the asset screen: recharge, pick out and address management. Each
 * constructor inflates the same layout, selects the recharge tab and loads the cached MyInfoBean
 * from Hawk. A tab click swaps the highlighted background and the visible content view, then
 * reports the index to onSelectTabListener. currentTab reads that index back from the views'
 * visibility. Withdrawals from the embedded PickOutView arrive in onPickOutClick, which checks
 * them against the cached user info before opening the SMS dialog. refresh() fetches the user info
 * again in a coroutine, and detaching the view cancels that job.
 */
package com.bravarex.glass.module_account.businessview.asset.total

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.businessview.asset.PickOutView
import com.bravarex.glass.module_account.config.AccountBaseConfig
import com.bravarex.glass.module_account.dialogfragment.sms.SMSDialogFragmentForPickOut
import com.bravarex.glass.module_account.mvvm.model.repository.AccountRepository
import com.orhanobut.hawk.Hawk

import java.math.BigDecimal

import kotlin.annotation.AnnotationRetention

import kotlinx.android.synthetic.main.glass_account_view_asset_headview.view.*
import kotlinx.coroutines.Job

/**
 * 资产页面头部
 */
@SuppressLint("ViewConstructor")
class AssetHeadView : FrameLayout,
    View.OnClickListener,
    PickOutView.IPickOutView {

    /**
     * Called with 0, 1 or 2 after every tab change. This includes changes made through selectTab,
     * because performClick goes through onClick.
     */
    var onSelectTabListener: OnSelectTabListener? = null

    /**
     * Holds the job started by requestMyInfo so that onDetachedFromWindow can cancel it. Each
     * refresh replaces the reference.
     */
    private var requestMyInfoJob: Job? = null

    /**
     * User info that onPickOutClick checks for login state, verification and balance. It starts
     * from the Hawk cache and stays null if nothing is cached and no fetch has succeeded.
     */
    private var mMyInfoBean: MyInfoBean?

    companion object {
        // Tab index: 0 recharge, 1 pick out, 2 address management
        @Retention(AnnotationRetention.SOURCE)
        annotation class ASSET_TAB
    }

    /**
     * Starts with the recharge tab highlighted and its content shown, and the other two tabs
     * cleared and their content hidden. The two other constructors repeat this setup, so any
     * change here must be made in all three.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_headview, this, true)

        recharge_tab.setBackgroundResource(R.drawable.glass_baseresource_shape_corners10_white_top)
        // A background resource of 0 removes the background, so only the selected tab shows the
        // rounded white top shape.
        pick_out_tab.setBackgroundResource(0)
        addr_manager_tab.setBackgroundResource(0)

        recharge_tab.setOnClickListener(this)
        pick_out_tab.setOnClickListener(this)
        addr_manager_tab.setOnClickListener(this)

        asset_recharge_view.visibility = View.VISIBLE
        asset_pick_out_view.visibility = View.GONE
        asset_address_manage_view.visibility = View.GONE

        // Routes the pick-out button in the child view back to onPickOutClick.
        asset_pick_out_view.setIPickOutViewListener(this)

        // The key is the bean's class name, the same key that requestMyInfo writes. This lets a
        // new instance pick up info stored by an earlier fetch.
        mMyInfoBean = Hawk.get(MyInfoBean::class.java.name)
    }

    private fun requestMyInfo() {
        // The result is stored only when parseData is non-null. On failure the previous cache and
        // field value stay in place.
        requestMyInfoJob = launchGlobal {
            val response =
                AccountRepository.getMyInfo()
            val data = response.parseData
            if (data != null) {
                // The cache is written before the field, so later instances and this view both see
                // the new data.
                Hawk.put(MyInfoBean::class.java.name, data)
                mMyInfoBean = data
            }
        }
    }

    @ASSET_TAB
    val currentTab: Int
        get() {
            // The content views are checked in this order, and the first visible one decides the
            // index. If none is visible the result is 0. onClick keeps exactly one view visible.
            return if (asset_recharge_view.visibility == View.VISIBLE) {
                0
            } else if (asset_pick_out_view.visibility == View.VISIBLE) {
                1
            } else if (asset_address_manage_view.visibility == View.VISIBLE) {
                2
            } else {
                0
            }
        }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_headview, this, true)

        recharge_tab.setBackgroundResource(R.drawable.glass_baseresource_shape_corners10_white_top)
        pick_out_tab.setBackgroundResource(0)
        addr_manager_tab.setBackgroundResource(0)

        recharge_tab.setOnClickListener(this)
        pick_out_tab.setOnClickListener(this)
        addr_manager_tab.setOnClickListener(this)

        asset_recharge_view.visibility = View.VISIBLE
        asset_pick_out_view.visibility = View.GONE
        asset_address_manage_view.visibility = View.GONE

        asset_pick_out_view.setIPickOutViewListener(this)

        mMyInfoBean = Hawk.get(MyInfoBean::class.java.name)
    }

    /**
     * Same setup as the single-argument constructor, with a default style attribute.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_headview, this, true)

        recharge_tab.setBackgroundResource(R.drawable.glass_baseresource_shape_corners10_white_top)
        pick_out_tab.setBackgroundResource(0)
        addr_manager_tab.setBackgroundResource(0)

        recharge_tab.setOnClickListener(this)
        pick_out_tab.setOnClickListener(this)
        addr_manager_tab.setOnClickListener(this)

        asset_recharge_view.visibility = View.VISIBLE
        asset_pick_out_view.visibility = View.GONE
        asset_address_manage_view.visibility = View.GONE

        asset_pick_out_view.setIPickOutViewListener(this)

        mMyInfoBean = Hawk.get(MyInfoBean::class.java.name)
    }

    override fun onClick(v: View) {
        // Each branch highlights the clicked tab and clears the other two. It then shows the
        // matching content, hides the rest and notifies the listener. Clicks from any other view
        // id are ignored.
        when (v.id) {
            R.id.recharge_tab -> {
                recharge_tab.setBackgroundResource(R.drawable.glass_baseresource_shape_corners10_white_top)
                pick_out_tab.setBackgroundResource(0)
                addr_manager_tab.setBackgroundResource(0)

                asset_recharge_view.visibility = View.VISIBLE
                asset_pick_out_view.visibility = View.GONE
                asset_address_manage_view.visibility = View.GONE

                onSelectTabListener?.onSelectTab(0)
            }
            R.id.pick_out_tab -> {
                recharge_tab.setBackgroundResource(0)
                pick_out_tab.setBackgroundResource(R.drawable.glass_baseresource_shape_corners10_white_top)
                addr_manager_tab.setBackgroundResource(0)

                asset_recharge_view.visibility = View.GONE
                asset_pick_out_view.visibility = View.VISIBLE
                asset_address_manage_view.visibility = View.GONE

                onSelectTabListener?.onSelectTab(1)
            }
            R.id.addr_manager_tab -> {
                recharge_tab.setBackgroundResource(0)
                pick_out_tab.setBackgroundResource(0)
                addr_manager_tab.setBackgroundResource(R.drawable.glass_baseresource_shape_corners10_white_top)

                asset_recharge_view.visibility = View.GONE
                asset_pick_out_view.visibility = View.GONE
                asset_address_manage_view.visibility = View.VISIBLE

                onSelectTabListener?.onSelectTab(2)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels any pending user-info request so it does not write to the view after detachment.
        requestMyInfoJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Runs only for a logged-in user. The checks run in order, and the first failure shows a toast
     * and stops: missing user info, unverified user, empty address, empty amount, then empty fee.
     */
    override fun onPickOutClick(address: String, amount: String, fee: String) {
        CheckUtil.checkLogin {
            if (null == mMyInfoBean) {
                XToast.showById(R.string.glass_baseresource_fail_get_personal_info_fail)
            } else if (!mMyInfoBean!!.userInfo.isAuth()) {
                XToast.showById(R.string.glass_account_check_auth_before_pickout_coin)
            } else if (TextUtils.isEmpty(address)) {
                XToast.showById(R.string.glass_account_pickout_please_choose_pickout_coin_address)
            } else if (TextUtils.isEmpty(amount)) {
                XToast.showById(R.string.glass_account_pickout_please_input_pickout_count)
            } else if (TextUtils.isEmpty(fee)) {
                XToast.showById(R.string.glass_baseresource_fail_data_load_fail_and_please_reload_page)
            } else {
                // When feeCostByAsset is set, the fee is charged on top of the amount. With amount
                // 10, fee 1 and balance 10.5, the check compares 10.5 < 11, so the request is
                // rejected.
                if (AccountBaseConfig.feeCostByAsset) {
                    if (BigDecimal(amount) <= BigDecimal.ZERO) {
                        XToast.showMessage("提积分数量需要大于0")
                        return@checkLogin
                    }
                    if (mMyInfoBean!!.userInfo.assetsUseful < BigDecimal(amount).add(
                            BigDecimal(fee)
                        )
                    ) {
                        XToast.showById(R.string.glass_baseresource_fail_balance_no_enough)
                        return@checkLogin
                    }
                } else {
                    // Otherwise the fee comes out of the amount. The amount must be greater than
                    // the fee, so amount 1 with fee 1 is rejected, and the balance only has to
                    // cover the amount.
                    if (BigDecimal(amount) <= BigDecimal(fee)) {
                        XToast.showMessage("提积分数量需要大于矿工费数量")
                        return@checkLogin
                    }
                    if (mMyInfoBean!!.userInfo.assetsUseful < BigDecimal(amount)) {
                        XToast.showById(R.string.glass_baseresource_fail_balance_no_enough)
                        return@checkLogin
                    }
                }

                // The dialog is shown on the current top activity, which is cast to
                // FragmentActivity. Only the address and amount are passed; the fee is not.
                val activity = ActivityUtils.getTopActivity() as FragmentActivity
                val smsDialog = SMSDialogFragmentForPickOut.newInstance(
                    address,
                    amount
                )
                smsDialog.show(
                    activity.supportFragmentManager,
                    activity.javaClass.simpleName
                )
            }
        }
    }

    /**
     * The pick-out view is reset right away and does not wait for the user-info request to finish.
     */
    fun refresh() {
        requestMyInfo()
        asset_pick_out_view.resetView()
    }

    /**
     * Uses performClick so that programmatic selection takes the same path as a tap, including the
     * listener callback. Values other than 0, 1 and 2 do nothing.
     */
    fun selectTab(@ASSET_TAB selectedTab: Int) {
        when (selectedTab) {
            0 -> {
                recharge_tab.performClick()
            }
            1 -> {
                pick_out_tab.performClick()
            }
            2 -> {
                addr_manager_tab.performClick()
            }
        }
    }

    /**
     * Implemented by the host to react to tab changes. The index uses the same 0/1/2 order as
     * currentTab.
     */
    interface OnSelectTabListener {
        fun onSelectTab(@ASSET_TAB selectedTab: Int)
    }

}
