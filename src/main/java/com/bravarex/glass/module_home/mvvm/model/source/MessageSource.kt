/*
 * Declares the suspend calls for checking for unread messages and for fetching message lists and
 * details.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageListBean

/**
 * getUnreadMessageStatus takes no arguments and returns UnreadMsgIsExistBean from lib_basemodel.
 * The list and detail beans and their params come from this module's own data package.
 */
interface MessageSource {

    /**
     * 检查是否有未读消息
     */
    suspend fun getUnreadMessageStatus(): MyResponse<UnreadMsgIsExistBean>

    /**
     * 获取消息列表
     */
    suspend fun getMessageList(params: GetMessageListParams): MyResponse<MessageListBean>

    /**
     * 获取消息详情
     */
    suspend fun getMessageDetail(params: GetMessageDetailParams): MyResponse<MessageDetailBean>

}
