package com.bravarex.glass.module_home.mvvm.model.data.request.message

import java.io.Serializable

/**
 * 获取消息详情实体
 *
 * @param messageId 消息ID
 */
data class GetMessageDetailParams(
    val messageId : String
) : Serializable
