/*
 * Serializable wrapper around a list of friend entries from the account response.
 */
package com.bravarex.glass.lib_basemodel.model.module_account.response.chat

import java.io.Serializable

data class FriendListBean(
    val friendArray: List<FriendArray>
): Serializable {
    /**
     * Must stay Serializable, or serializing the outer list fails.
     */
    data class FriendArray(
        val gmId: String,
        val headUrl: String,
        val nickName: String,
        val uid: String
    ): Serializable
}
