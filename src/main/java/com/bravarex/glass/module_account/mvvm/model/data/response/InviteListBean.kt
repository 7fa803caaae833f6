/*
 * Serializable response model wrapping a nullable list of entries, each a uid with a timestamp.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response

import java.io.Serializable

data class InviteListBean(
    val array: List<Array>?
) : Serializable {
    /**
     * Entry fields are non-null, unlike the outer list.
     */
    data class Array(
        val timeStamp: String,
        val uid: String
    ) : Serializable
}
