/*
 * Declares the suspending account and chat queries that AccountRepository fulfils. Because every
 * method is suspend, it must be called from a coroutine.
 */
package com.bravarex.glass.module_account.mvvm.model.source

import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.AppUpdateInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.chat.FriendListBean
import com.bravarex.glass.lib_network.response.MyResponse

interface AccountSource {

    /**
     * Chat info, settings and notice all return MyResponse<Any>, leaving the payload type for
     * callers to interpret.
     */
    suspend fun getChatInfo(chatId: String): MyResponse<Any>

    suspend fun getAppUpdateInfo(): MyResponse<AppUpdateInfoBean>

    suspend fun getChatSettings(chatId: String): MyResponse<Any>

    suspend fun getChatNotice(chatId: String): MyResponse<Any>

    suspend fun getFriendList(): MyResponse<FriendListBean>

    suspend fun getMyInfo(): MyResponse<MyInfoBean>

    suspend fun getAccountPowerInfo(): MyResponse<AccountPowerInfoBean>

}
