/*
 * The view model loads the pick-out address list, and each list it delivers is posted on the RxBus
 * tag address_for_pick_out_changed for the tabs to read. A post on address_for_pick_out_success
 * starts another load, which reaches the tabs the same way. A post on pick_out_success refreshes
 * the head view.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_router.module_account.AccountModuleRouterPath
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressListBean
import com.bravarex.glass.module_account.mvvm.viewmodel.MyAssetCenterModel
import kotlinx.android.synthetic.main.glass_account_activity_my_asset_center.*

/**
 * The asset center: deposit, withdraw and address tabs (extra_type selects one). It hands the
 * address list to the tabs and reloads it, or the account, when an address or a withdrawal was
 * made.
 */
@Route(path = "/glass_module_account/asset_center", extras = 101)
class MyAssetCenterActivity : BaseActivity() {

    // Created on first use, in subscribeUI, and scoped to this activity.
    private val viewModel by lazy { ViewModelProviders.of(this).get(MyAssetCenterModel::class.java) }

    override fun getLayoutId() = R.layout.glass_account_activity_my_asset_center

    override fun initUIData() {
        title_bar.onLeftClickListener = View.OnClickListener { finish() }
        title_bar.onRightClickListener = View.OnClickListener {
            ARouter.getInstance().build(AccountModuleRouterPath.assetRecordPath).navigation()
        }
        // Without extra_type, the first tab is selected.
        asset_head_view.selectTab(intent.getIntExtra("extra_type", AccountModuleRouterPath.assetCenterTabFirst))
    }

    override fun subscribeUI() {
        viewModel.pickOutAddressList.observe(this, Observer {
            // Each list, reloads included, is posted wrapped with 1 as its first argument.
            RxBus.getDefault().postWithTag(PickOutAddressListBean(1, it), "address_for_pick_out_changed")
        })
        RxBus.getDefault().subscribeWithTag(this, "address_for_pick_out_success", object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                // The new list reaches the tabs through the observer above.
                viewModel.requestPickOutAddressList()
            }
        })
        RxBus.getDefault().subscribeWithTag(this, "pick_out_success", object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                asset_head_view.refresh()
            }
        })
        // First load, made after the subscriptions are in place.
        asset_head_view.refresh()
        viewModel.requestPickOutAddressList()
    }

    // No retry action on this screen.
    override fun onRetryUI() {
    }
}
