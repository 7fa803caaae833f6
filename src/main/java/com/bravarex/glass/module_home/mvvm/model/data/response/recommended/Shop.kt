/*
 * Serializable shop record whose search key is its creation date.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

import java.io.Serializable

data class Shop(
    val businessName: String,
    val businessId: String, // 店铺id
    val icon: String, // 店铺图标
    val mouthSum: Int, // 口碑 总数
    val star: Float, // 星级
    val posters: List<String>, // 店铺海报
    val createTime: String? // 创建日期
) : Serializable, Searchable {
    /**
     * Returns createTime as-is, so a shop without one gives a null index.
     */
    override fun searchIndex(): String? {
        return createTime
    }
}
