/*
 * Serializable request payload carrying one non-null chat id string, nothing more.
 */
package com.bravarex.glass.module_account.mvvm.model.data.request.chat

import java.io.Serializable

data class AddFriendParams(
    val chatId: String
) : Serializable
