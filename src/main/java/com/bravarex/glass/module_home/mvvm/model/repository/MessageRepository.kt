/*
 * Forwards the three message calls (unread status, list and detail) from MessageSource to
 * MessageRemoteSource, returning each MyResponse unchanged. Only the list and detail calls take
 * params objects.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageListBean
import com.bravarex.glass.module_home.mvvm.model.remote.MessageRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.MessageSource

object MessageRepository : MessageSource {

    private val remoteSource = MessageRemoteSource

    /**
     * UnreadMsgIsExistBean is defined in lib_basemodel rather than in this module's data package,
     * so its shape is set outside module_home.
     */
    override suspend fun getUnreadMessageStatus(): MyResponse<UnreadMsgIsExistBean> {
        return remoteSource.getUnreadMessageStatus()
    }

    override suspend fun getMessageList(params: GetMessageListParams): MyResponse<MessageListBean> {
        return remoteSource.getMessageList(params)
    }

    override suspend fun getMessageDetail(params: GetMessageDetailParams): MyResponse<MessageDetailBean> {
        return remoteSource.getMessageDetail(params)
    }
}
