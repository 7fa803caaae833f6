/*
 * Shows a back button, a one-row grid of module tiles and an embedded ExpertFragment, and turns
 * each tile tap into an ARouter navigation. The modules list feeds a CommonAdapter that binds each
 * tile's icon and label. The click listener looks up the tapped bean and branches on its icon
 * resource to pick a route and its extras. The shop and expert page paths come from router
 * services, which are read through the route delegates at click time. The fragment is added only
 * when the manager does not already hold one tagged EXPERT.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.vision

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ExpertModuleRouter
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.bean.HomeModuleBean
import com.bravarex.glass.module_home.mvvm.view.fragment.ExpertFragment

@Route(path = "/glass_module_home/vision")
class VisionActivity : BaseActivity() {

    /**
     * Each read looks the fragment up by the EXPERT tag and builds a fresh ExpertFragment only
     * when none is found, so after recreation the restored instance is reused instead of
     * duplicated.
     */
    private val expertFragment: Fragment
        get() {
            val tag = "EXPERT"
            return supportFragmentManager.findFragmentByTag(tag) ?: ExpertFragment()
        }
    /**
     * The getter below reads this delegate's value and casts it to the nullable router type; every
     * caller goes through ?. and falls back to an empty path string.
     */
    private val expertRouterDelegate = route<ExpertModuleRouter?>("/glass_module_shop/expert_router")
    private val expertRouter: ExpertModuleRouter?
        get() = expertRouterDelegate.value as ExpertModuleRouter?
    private val shopRouterDelegate = route<ShopModuleRouter?>("/glass_module_shop/router")
    private val shopRouter: ShopModuleRouter?
        get() = shopRouterDelegate.value as ShopModuleRouter?
    private val modules: MutableList<HomeModuleBean> = arrayListOf(
        HomeModuleBean(R.mipmap.icon_module_doctor, "找医生"),
        HomeModuleBean(R.mipmap.icon_module_glass, "找眼镜"),
        HomeModuleBean(R.mipmap.icon_module_light, "找光源"),
        HomeModuleBean(R.mipmap.icon_module_medicine, "找眼药"),
        HomeModuleBean(R.mipmap.icon_module_myeye, "我的眼")
    )

    override fun getLayoutId(): Int = R.layout.glass_home_activity_vision

    override fun initUIData() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener { finish() }
        val module = findViewById<RecyclerView>(R.id.rv_modules)
        // Five columns match the five entries in modules, so the tiles fill a single row.
        module.layoutManager = GridLayoutManager(this, 5)
        val adapter = object :
            CommonAdapter<HomeModuleBean>(
                this@VisionActivity,
                R.layout.glass_home_item_module,
                modules
            ) {
            // Binds iconRes to the image view and name to the label of each tile.
            override fun convert(holder: ViewHolder, t: HomeModuleBean, i: Int) {
                holder.setImageResource(R.id.iv_module, t.iconRes)
                holder.setText(R.id.module_name, t.name)
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The branch is chosen by the tapped bean's icon resource, not by its index, so
                // reordering modules keeps each tile's target, and an icon not listed here makes
                // the tap do nothing; e.g. position 2 holds icon_module_light and opens the shop
                // page.
                when (modules[position].iconRes) {
                    // Passes the expert detail path as h5, or an empty string when the router is
                    // missing, and sets showBar to true.
                    R.mipmap.icon_module_doctor -> {
                        // 找医生
                        ARouter.getInstance()
                            .build("/glass_module_shop/activity_expert")
                            .withString("h5", expertRouter?.getExpertDetailPath() ?: "")
                            .withBoolean("showBar", true)
                            .navigation()
                    }
                    // The three shop tiles share one route and differ only in the clazzOne value
                    // appended to the shop path; if shopRouter is null, h5 becomes just the query,
                    // e.g. "?clazzOne=10000001".
                    R.mipmap.icon_module_glass -> {
                        // 找眼镜
                        ARouter.getInstance()
                            .build("/glass_module_shop/activity_shop")
                            .withString(
                                "h5",
                                "${shopRouter?.getShopDealPath() ?: ""}?clazzOne=10000001"
                            )
                            .navigation()
                    }
                    R.mipmap.icon_module_light -> {
                        // 找光源
                        ARouter.getInstance()
                            .build("/glass_module_shop/activity_shop")
                            .withString(
                                "h5",
                                "${shopRouter?.getShopDealPath() ?: ""}?clazzOne=10000002"
                            )
                            .navigation()
                    }
                    R.mipmap.icon_module_medicine -> {
                        // 找眼药
                        ARouter.getInstance()
                            .build("/glass_module_shop/activity_shop")
                            .withString(
                                "h5",
                                "${shopRouter?.getShopDealPath() ?: ""}?clazzOne=10000003"
                            )
                            .navigation()
                    }
                    // Opens a home-module route with no extras.
                    R.mipmap.icon_module_myeye -> {
                        // 我的眼
                        ARouter.getInstance()
                            .build("/glass_module_home/my_eye")
                            .navigation()
                    }
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }

        })
        module.adapter = adapter

        // The tag check keeps a second ExpertFragment off the one the manager restores after
        // recreation; commitAllowingStateLoss lets the add go through even after state was saved,
        // at the risk of it being lost on restore.
        if (supportFragmentManager.findFragmentByTag("EXPERT") == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.expert_container, expertFragment, "EXPERT")
                .commitAllowingStateLoss()
        }
    }

    override fun subscribeUI() {

    }

    override fun onRetryUI() {

    }
}
