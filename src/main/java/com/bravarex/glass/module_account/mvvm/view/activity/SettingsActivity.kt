/*
 * Builds a fixed list of two entries: one opens a page by route, the other runs its own click
 * action. The update check runs in the view model. Its result is shown to the user and posted as a
 * sticky RxBus event, and this screen subscribes to that event too, to show a red point on the
 * check-update entry.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_router.module_account.AccountModuleRouterPath
import com.bravarex.glass.lib_rxbus.RxBusTag
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_update.UpdateUtil
import com.bravarex.glass.lib_widget.SimpleLineDecoration
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.bean.SettingsFunctionBean
import com.bravarex.glass.module_account.mvvm.viewmodel.SettingsModel
import kotlinx.android.synthetic.main.glass_account_activity_settings.*

/**
 * Settings: the security center, checking for a new version (the update dialog, or the
 * latest-version toast) and logging out.
 */
@Route(path = "/glass_module_account/settings")
class SettingsActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(SettingsModel::class.java) }

    // The order matters: index 1 must stay the check-update entry, since the update subscription
    // sets its red point by index.
    private val dataList = ArrayList<SettingsFunctionBean>()
    private lateinit var adapter: CommonAdapter<SettingsFunctionBean>

    override fun getLayoutId() = R.layout.glass_account_activity_settings

    override fun initUIData() {
        title_bar.onLeftClickListener = View.OnClickListener { finish() }
        // Opens by route and has no click action.
        dataList.add(SettingsFunctionBean(R.string.glass_account_secure_center, path = AccountModuleRouterPath.secureCenterPath))
        // The trailing lambda is the click action; it starts the update request.
        dataList.add(SettingsFunctionBean(R.string.glass_account_check_update) { viewModel.requestAppUpdateInfo() })
        adapter = object : CommonAdapter<SettingsFunctionBean>(this, R.layout.glass_account_item_settings_function, dataList) {
            override fun convert(holder: ViewHolder, t: SettingsFunctionBean, position: Int) {
                holder.setText(R.id.text, getString(t.text))
                // The red point is shown while a newer version is known.
                holder.setVisible(R.id.view_red_point, t.redPointVisible)
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // A click runs the entry's action if it has one, otherwise opens its route path,
                // and otherwise opens the shop page with the entry's h5 value.
                val item = dataList[position]
                when {
                    item.onItemClickListener != null -> item.onItemClickListener.invoke()
                    !TextUtils.isEmpty(item.path) -> ARouter.getInstance().build(item.path).navigation()
                    else -> ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", item.h5).navigation()
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SimpleLineDecoration(this))
        recyclerView.adapter = adapter

        // The lambda runs for a visitor, as in AccountTabFragment.refresh, and hides the logout
        // button.
        CheckUtil.checkLogin(false, { tv_logout.visibility = View.GONE })
        tv_logout.setOnClickListener {
            // the home screen ends the session; the tabs show the visitor's view
            RxBus.getDefault().postTagOnly(RxBusTag.LOGIN_OUT)
            finish()
        }
    }

    override fun subscribeUI() {
        viewModel.appUpdateInfo.observe(this, Observer {
            it ?: return@Observer
            // Sticky, so a screen that subscribes later, such as the account tab, still gets the
            // last result. The flag is true when an update exists.
            RxBus.getDefault().postStickyWithTag(!it.isLatest(), RxBusTag.CHECK_APP_UPDATE_RESULT)
            if (it.isLatest()) {
                // On the latest version the user gets a toast; otherwise the update dialog opens
                // with the fetched info.
                UpdateUtil.showCurrentVersionToast(this)
            } else {
                UpdateUtil.showUpdateDialog(this, it)
            }
        })
        // A sticky subscription also receives a result posted earlier, such as one from a previous
        // check.
        RxBus.getDefault().subscribeStickyWithTag(this, RxBusTag.CHECK_APP_UPDATE_RESULT, object : RxBus.Callback<Boolean>() {
            override fun onEvent(canUpdate: Boolean) {
                // Index 1 is the check-update entry, as built in initUIData.
                dataList[1].redPointVisible = canUpdate
                adapter.notifyDataSetChanged()
            }
        })
    }

    // No retry action on this screen.
    override fun onRetryUI() {
    }
}
