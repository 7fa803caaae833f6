/*
 * Serializable request payload whose only field is a non-null chat id.
 */
package com.bravarex.glass.module_account.mvvm.model.data.request.chat

import java.io.Serializable

data class AddChatIdParams(
    val chatId: String
) : Serializable
