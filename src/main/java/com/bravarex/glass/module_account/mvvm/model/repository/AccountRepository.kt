/*
 * Gives the account module one shared entry point for account, chat, friend-list, app-update and
 * power data. Each of the seven AccountSource methods forwards its call unchanged to
 * AccountRemoteSource and returns that MyResponse as is. Nothing is cached, mapped or caught along
 * the way.
 */
package com.bravarex.glass.module_account.mvvm.model.repository

import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.AppUpdateInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.chat.FriendListBean
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.remote.AccountRemoteSource
import com.bravarex.glass.module_account.mvvm.model.source.AccountSource

object AccountRepository : AccountSource {
    /**
     * Shared by every method here, so pointing it at a different source changes all seven calls at
     * once; any exception it throws reaches the suspending caller.
     */
    private val remoteSource = AccountRemoteSource
    /**
     * chatId goes through unchecked, so an empty or malformed id reaches the remote source
     * unchanged.
     */
    override suspend fun getChatInfo(chatId: String): MyResponse<Any> {
        return remoteSource.getChatInfo(chatId)
    }

    override suspend fun getAppUpdateInfo(): MyResponse<AppUpdateInfoBean> {
        return remoteSource.getAppUpdateInfo()
    }

    override suspend fun getChatSettings(chatId: String): MyResponse<Any> {
        return remoteSource.getChatSettings(chatId)
    }

    override suspend fun getChatNotice(chatId: String): MyResponse<Any> {
        return remoteSource.getChatNotice(chatId)
    }

    override suspend fun getFriendList(): MyResponse<FriendListBean> {
        return remoteSource.getFriendList()
    }

    override suspend fun getMyInfo(): MyResponse<MyInfoBean> {
        return remoteSource.getMyInfo()
    }

    override suspend fun getAccountPowerInfo(): MyResponse<AccountPowerInfoBean> {
        return remoteSource.getAccountPowerInfo()
    }

}
