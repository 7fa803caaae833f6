/*
 * Each router call starts a coroutine through launchGlobal, awaits one repository request, unwraps
 * its payload with parseData and passes it to onSuccess. Any error handed to launchGlobal's first
 * block is forwarded to onError. The returned Job lets the caller cancel the request. A null
 * callback still sends the request but reports nothing back.
 */
package com.bravarex.glass.module_home

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_router.callback.OnRouterCallback
import com.bravarex.glass.lib_router.module_home.HomeModuleRouter
import com.bravarex.glass.module_home.mvvm.model.repository.MessageRepository
import com.bravarex.glass.module_home.mvvm.model.repository.UserInfoRepository
import kotlinx.coroutines.Job

/**
 * 首页模块 - 路由接口实现: the home module's requests other modules make through the router.
 */
@Route(path = "/glass_module_home/router")
class HomeModuleRouterImpl : HomeModuleRouter {

    /**
     * The online flag goes to the repository unchanged, including null.
     */
    override fun updateOnlineStatus(online: Boolean?, onRouterCallback: OnRouterCallback<Any>?): Job? {
        return launchGlobal({ onRouterCallback?.onError(it) }) {
            onRouterCallback?.onSuccess(UserInfoRepository.updateOnlineStatus(online).parseData)
        }
    }

    /**
     * The context is not used. The answer carries the unread flags that MessageManageActivity
     * reads per kind: comment, praise and system.
     */
    override fun queryUnreadMessage(
        context: Context,
        onRouterCallback: OnRouterCallback<UnreadMsgIsExistBean>?
    ): Job? {
        return launchGlobal({ onRouterCallback?.onError(it) }) {
            onRouterCallback?.onSuccess(MessageRepository.getUnreadMessageStatus().parseData)
        }
    }

    override fun modifyUserInfo(
        context: Context,
        params: ModifyUserInfoParams,
        onRouterCallback: OnRouterCallback<Any>?
    ): Job? {
        return launchGlobal({ onRouterCallback?.onError(it) }) {
            onRouterCallback?.onSuccess(UserInfoRepository.modifyUserInfo(params).parseData)
        }
    }

    /**
     * The router creates this provider with nothing to prepare.
     */
    override fun init(context: Context?) {
    }
}
