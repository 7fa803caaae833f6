/*
 * Lists two security settings, the payment password and the login password, and opens the matching
 * screen when one is tapped. The login password entry carries a route path. The payment password
 * entry carries only an H5 address taken from the shop module router, which is "" if that router
 * is absent. The click handler picks a direct route when the entry has a path and otherwise opens
 * the shop activity with the h5 extra.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.SimpleLineDecoration
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.bean.SecureFunctionBean
import kotlinx.android.synthetic.main.glass_account_activity_secure_center.*

@Route(path = "/glass_module_account/secure_center")
class SecureCenterActivity : BaseActivity() {

    // Nullable, so a missing shop router leaves the payment entry with an empty h5 value.
    private val shopModuleRouter: ShopModuleRouter? by route("/glass_module_shop/router")

    override fun getLayoutId() = R.layout.glass_account_activity_secure_center

    override fun initUIData() {
        title_bar.onLeftClickListener = View.OnClickListener { finish() }
        // The list order fixes the row positions. The payment entry has no path, so tapping it
        // always takes the H5 branch.
        val dataList =
            arrayListOf(SecureFunctionBean(R.string.glass_account_secure_function_pay_password, h5 = shopModuleRouter?.getShopTradePath()
                    ?: ""), SecureFunctionBean(R.string.glass_account_secure_function_login_password, path = "/glass_module_login/modify_password"))
        val adapter = object : CommonAdapter<SecureFunctionBean>(this, R.layout.glass_account_item_secure_function, dataList) {
            override fun convert(holder: ViewHolder, t: SecureFunctionBean?, position: Int) {
                // Assumes the adapter never passes a null item.
                holder.setText(R.id.text, getString(t!!.text))
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Uses the position to look up the same list the adapter was built with.
                val item = dataList[position]
                // 有路由路径时直接跳转，否则打开商城 H5 页面
                if (!TextUtils.isEmpty(item.path)) {
                    ARouter.getInstance().build(item.path).navigation()
                } else {
                    ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", item.h5).navigation()
                }
            }

            // Long presses have no action.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SimpleLineDecoration(this))
    }

    override fun subscribeUI() {

    }

    override fun onRetryUI() {
    }
}
