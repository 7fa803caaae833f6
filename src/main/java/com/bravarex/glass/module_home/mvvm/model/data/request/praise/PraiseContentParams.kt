package com.bravarex.glass.module_home.mvvm.model.data.request.praise

import java.io.Serializable

/**
 * 点赞内容请求实体
 */
data class PraiseContentParams(
    val id : String,
    val type : Int
) : Serializable
