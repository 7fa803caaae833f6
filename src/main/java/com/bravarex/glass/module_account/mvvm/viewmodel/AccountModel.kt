/*
 * View model for the account screens: it exposes three LiveData holders that views observe and
 * fills each one from its own call. routeHome forwards an online flag to the home module router
 * and publishes the router's reply. The two request methods run only through CheckUtil.checkLogin
 * and post the parsed repository data.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bravarex.glass.lib_base.LoadingViewModel
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_router.callback.OnRouterCallback
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_home.HomeModuleRouter
import com.bravarex.glass.module_account.mvvm.model.repository.AccountRepository

class AccountModel : LoadingViewModel() {

    val myInfoLiveData = MutableLiveData<MyInfoBean>()

    val accountPowerInfoLiveData = MutableLiveData<AccountPowerInfoBean>()

    val routerResultLiveData = MutableLiveData<Any?>()

    /**
     * Looked up by route path through the route delegate; while it is null, routeHome does
     * nothing, not even hide loading.
     */
    private val homeRouter: HomeModuleRouter? by route("/glass_module_home/router")

    /**
     * A null online skips both showLoading and hideLoading, so such calls run without the loading
     * state, but onSuccess still publishes data.
     */
    fun routeHome(online: Boolean?) {
        if (online != null) {
            showLoading()
        }
        homeRouter?.updateOnlineStatus(online, object : OnRouterCallback<Any>() {

            override fun onSuccess(data: Any) {
                routerResultLiveData.value = data
                if (online != null) {
                    hideLoading()
                }
            }

            // Errors only end the loading state; routerResultLiveData keeps its previous value.
            override fun onError(throwable: Throwable?) {
                if (online != null) {
                    hideLoading()
                }
            }
        })
    }

    fun requestAccountPowerInfo() {
        CheckUtil.checkLogin(false) {
            launch {
                // launch runs the repository call, and its parsed result is assigned to the holder
                // that observers read.
                accountPowerInfoLiveData.value =
                    AccountRepository
                        .getAccountPowerInfo()
                        .parseData
            }
        }
    }

    fun requestMyInfo() {
        CheckUtil.checkLogin(false) {
            launch {
                myInfoLiveData.value =
                    AccountRepository
                        .getMyInfo()
                        .parseData
            }
        }
    }
}
