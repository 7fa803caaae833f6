/*
 * Holds an NFT shop; Gson maps the JSON keys nickName and uid onto businessName and businessId.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * NFT商铺
 * @param icon 头像
 * @param createTime 创建时间
 */
data class NFTShop(
    @SerializedName("nickName") val businessName: String,
    @SerializedName("uid") val businessId: String,
    val icon: String,
    val mouthSum: Int,
    val star: Float,
    val posters: List<String>,
    val createTime: String?
) : Searchable, Serializable {
    /**
     * The search key is the creation time, so it is null whenever createTime is null.
     */
    override fun searchIndex(): String? {
        return createTime
    }
}
