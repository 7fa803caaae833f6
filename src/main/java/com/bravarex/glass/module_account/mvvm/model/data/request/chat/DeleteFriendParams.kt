/*
 * Serializable request payload; like the other chat requests, it holds only a chat id.
 */
package com.bravarex.glass.module_account.mvvm.model.data.request.chat

import java.io.Serializable

data class DeleteFriendParams(
    val chatId: String
) : Serializable
