package com.bravarex.glass.module_home.mvvm.model.data.request.report

import java.io.Serializable

/**
 * 投诉/举报 请求实体
 */
data class ReportContentParams(
    val id : String,
    val content : String,
    val type : Int
) : Serializable
