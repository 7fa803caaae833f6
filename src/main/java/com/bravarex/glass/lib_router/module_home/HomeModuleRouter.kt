package com.bravarex.glass.lib_router.module_home

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_router.callback.OnRouterCallback

import kotlinx.coroutines.Job

/**
 * @说明: 首页模块 - 路由接口
 */
interface HomeModuleRouter : IProvider {

    /**
     * 用户是否在线上
     *
     * @param online 是否在线上
     * @param onRouterCallback 路由回调
     */
    fun updateOnlineStatus(online: Boolean?, onRouterCallback: OnRouterCallback<Any>?): Job?

    /**
     * 查询是否有未读的消息
     *
     * @param context [Context]
     * @param onRouterCallback 路由回调
     */
    fun queryUnreadMessage(
        context: Context,
        onRouterCallback: OnRouterCallback<UnreadMsgIsExistBean>?
    ): Job?

    fun modifyUserInfo(context: Context,params: ModifyUserInfoParams,onRouterCallback: OnRouterCallback<Any>?): Job?
}
