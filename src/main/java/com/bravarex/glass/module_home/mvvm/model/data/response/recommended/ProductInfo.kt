package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

import java.io.Serializable

/**
 * 实物商品
 * @param gid 商品ID
 * @param thumb 商品图片
 * @param createTime 创建时间
 * @param count 数量
 * @param amount 金额
 * @param price 单价
 * @param isReBp 是否有返佣
 * @param enabled 是否启用
 * @param payType 商品售卖渠道
 */
class ProductInfo(
    val gid: Long,
    val name: String,
    val thumb: String,
    val createTime: String, val businessName: String,
    val count: Int, val amount: String, val price: String, val isReBp: Boolean, val enabled: Boolean,
    val payType: Int
) : Searchable, Serializable {
    /**
     * Searches by creation time. createTime is declared non-null here, unlike Doctor and NFTShop,
     * but the return type stays nullable.
     */
    override fun searchIndex(): String? {
        return createTime
    }
}
