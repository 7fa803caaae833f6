/*
 * Serializable search request holding a type code, query text, paging timestamp and an integer
 * page size.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.common

import java.io.Serializable

data class SearchParams(
    val type: Int,
    val searchKey: String,
    val timeStamp: String,
    val size: Int
): Serializable {
    /**
     * Codes meant for type; the constructor accepts any Int without checking it.
     */
    companion object {
        const val PRODUCT = 1
        //商铺
        const val SHOP = 2
        //专家
        const val EXPERT = 3
    }
}
