package com.bravarex.glass.module_home.mvvm.model.data.response

import java.io.Serializable

/**
 * 热点事件
 * @param name 事件名称
 * @param businessName 商家名称
 * @param description 描述
 * @param price 价格
 * @param imageUrl 图片
 * @param url 详情页地址
 */
data class HotEventBean(
    val name: String?,
    val businessName: String?,
    val description: String?,
    val price: Double,
    val imageUrl: String?,
    val url: String?
) : Serializable
