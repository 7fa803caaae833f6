/*
 * Builds two fixed lists: a four-column grid of asset and shop entries, and a list of other pages.
 * Each entry opens by route, by the shop's H5 page, or by its own click action. Whenever the tab
 * becomes visible while resumed, refresh asks the view model for my info and powers if the user is
 * logged in. Their LiveData results go to the head view and into Hawk, keyed by the bean's class
 * name. RxBus events re-run refresh on login, clear the head on logout, and switch the settings
 * entry's red point from the sticky update-check result.
 */
package com.bravarex.glass.module_account.mvvm.view.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_router.module_account.AccountModuleRouterPath
import com.bravarex.glass.lib_router.module_auth.AuthModuleRouterPath
import com.bravarex.glass.lib_router.module_glasswallet.GlassWalletModuleRouter
import com.bravarex.glass.lib_router.module_home.HomeModuleRouterPath
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_rxbus.RxBusTag
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.SimpleLineDecoration
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.bean.MoreFunctionBean
import com.bravarex.glass.module_account.bean.MyFunctionBean
import com.bravarex.glass.module_account.mvvm.viewmodel.AccountModel
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.glass_account_fragment_tab_account.*

/**
 * The account tab: the user's head (or the visitor's login tip), the message bell, the shop pages
 * of "my functions" and the account's other pages. Logged in, it loads my info and powers each
 * time it is shown and keeps them in Hawk for the checks of the other screens.
 */
@Route(path = "/glass_module_account/tab_account")
class AccountTabFragment : BaseFragment() {

    // Scoped to this fragment and created on first use.
    private val viewModel by lazy { ViewModelProviders.of(this).get(AccountModel::class.java) }
    // Routers of other modules, looked up by path. When one is null, the entries that depend on it
    // get an empty value or do nothing.
    private val shopModuleRouter: ShopModuleRouter? by route("/glass_module_shop/router")
    private val walletModuleRouter: GlassWalletModuleRouter? by route("/glass_module_pwallet/router")

    private val myFunctions = ArrayList<MyFunctionBean>()
    private val moreFunctions = ArrayList<MoreFunctionBean>()
    private lateinit var moreAdapter: CommonAdapter<MoreFunctionBean>

    override fun getLayoutId() = R.layout.glass_account_fragment_tab_account

    override fun initView() {
        // Only the asset entry is given a route path. The three shop entries carry only the shop
        // router's value, so when their path is empty a click opens the shop page with item.h5.
        myFunctions.add(MyFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_asset, "", path = AccountModuleRouterPath.assetCenterPath))
        myFunctions.add(MyFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_order, shopModuleRouter?.getShopOrderPath() ?: ""))
        myFunctions.add(MyFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_cart, shopModuleRouter?.getShopCartPath() ?: ""))
        myFunctions.add(MyFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_address, shopModuleRouter?.getShopAddressPath() ?: ""))
        val myAdapter = object : CommonAdapter<MyFunctionBean>(requireContext(), R.layout.glass_account_item_my_function, myFunctions) {
            override fun convert(holder: ViewHolder, t: MyFunctionBean, position: Int) {
                holder.setImageResource(R.id.iv_icon, t.image)
                holder.setText(R.id.tv_text, getString(t.text))
            }
        }
        myAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val item = myFunctions[position]
                // a page of the app by its route, else the shop's H5 page
                if (!TextUtils.isEmpty(item.path)) {
                    ARouter.getInstance().build(item.path).navigation()
                } else {
                    ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", item.h5).navigation()
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
        })
        // Four columns, so the four entries fill one row.
        rv_my_function.layoutManager = GridLayoutManager(requireContext(), 4)
        rv_my_function.adapter = myAdapter

        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_share, AccountModuleRouterPath.sharePath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_popular_reward, AccountModuleRouterPath.popularRewardPath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_auth, AuthModuleRouterPath.authPath))
        // The wallet entry has a click action instead of a path. It asks for login before opening
        // the wallet, and does nothing when the wallet module's router is null.
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_wallet) {
            CheckUtil.checkLogin { walletModuleRouter?.openGlassWallet(requireContext()) }
        })
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_vision, HomeModuleRouterPath.visionPath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_maker_space, HomeModuleRouterPath.makerSpacePath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_my_enterprise, HomeModuleRouterPath.myEnterprisePath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_content_search, HomeModuleRouterPath.contentListSearchPath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_group_city, HomeModuleRouterPath.groupCityListPath))
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_customer_service, AccountModuleRouterPath.customerServicePath))
        // Must stay last: the update subscription sets its red point through moreFunctions.last().
        moreFunctions.add(MoreFunctionBean(R.drawable.glass_account_ic_function, R.string.glass_account_function_settings, AccountModuleRouterPath.settingsPath))
        moreAdapter = object : CommonAdapter<MoreFunctionBean>(requireContext(), R.layout.glass_account_item_more_function, moreFunctions) {
            override fun convert(holder: ViewHolder, t: MoreFunctionBean, position: Int) {
                holder.setImageResource(R.id.iv_icon, t.image)
                holder.setText(R.id.tv_text, getString(t.text))
                holder.setVisible(R.id.view_red_point, t.redPointVisible)
            }
        }
        moreAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val item = moreFunctions[position]
                // Entries with a click action run it; the rest navigate by their path.
                item.onItemClickListener?.invoke() ?: ARouter.getInstance().build(item.path).navigation()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
        })
        rv_more_function.layoutManager = LinearLayoutManager(requireContext())
        rv_more_function.addItemDecoration(SimpleLineDecoration(requireContext()))
        rv_more_function.adapter = moreAdapter
    }

    override fun initData() {
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed.
        viewModel.myInfoLiveData.observe(viewLifecycleOwner, Observer {
            // Only a non-null info is stored, but the head view gets every value, null included.
            if (it != null) Hawk.put(MyInfoBean::class.java.name, it)
            top_of_account_page.setData(it)
        })
        viewModel.accountPowerInfoLiveData.observe(viewLifecycleOwner, Observer {
            // Stored with the bean's class name as key, like my info.
            Hawk.put(AccountPowerInfoBean::class.java.name, it)
        })
        RxBus.getDefault().subscribeWithTag(this, RxBusTag.LOGIN_SUCCESS, object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                // A login elsewhere reloads this tab's data at once.
                refresh()
            }
        })
        RxBus.getDefault().subscribeWithTag(this, RxBusTag.LOGIN_OUT, object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                // Back to the visitor's head; the values stored in Hawk are left as they are.
                top_of_account_page.setData(null)
            }
        })
        // the settings entry shows a red point while a newer version is known
        RxBus.getDefault().subscribeStickyWithTag(this, RxBusTag.CHECK_APP_UPDATE_RESULT, object : RxBus.Callback<Boolean>() {
            override fun onEvent(canUpdate: Boolean) {
                // Settings is the last entry of the list.
                moreFunctions.last().redPointVisible = canUpdate
                moreAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab skips the reload; onHiddenChanged does it when the tab is shown.
        if (!isHidden) refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the tab reloads only while resumed, so this does not repeat the reload in
        // onResume.
        if (!hidden && isResumed) refresh()
    }

    /** Logged in: my info, powers and the online status; logged out: the visitor's view. */
    private fun refresh() {
        // The first lambda runs for a visitor and clears the head; the trailing one runs the three
        // requests when the user is logged in.
        CheckUtil.checkLogin(false, { top_of_account_page.setData(null) }) {
            viewModel.requestMyInfo()
            viewModel.requestAccountPowerInfo()
            viewModel.routeHome(null)
        }
    }

    // No retry action on this screen.
    override fun retry() {
    }
}
