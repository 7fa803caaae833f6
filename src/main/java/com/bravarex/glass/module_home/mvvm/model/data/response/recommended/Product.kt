package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

import java.io.Serializable

/**
 * 实物商品
 * @param gid 商品ID
 * @param thumb 商品图片
 * @param price 商品价格
 */
data class Product(
    val gid: String,
    val name: String,
    val thumb: String,
    val price: Double
) : Serializable
