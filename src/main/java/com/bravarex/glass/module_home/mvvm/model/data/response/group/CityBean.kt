package com.bravarex.glass.module_home.mvvm.model.data.response.group

import java.io.Serializable

/**
 * 城市
 * @param cityCode 城市编码
 * @param cityName 城市名称
 */
data class CityBean(
    val cityCode: String?,
    val cityName: String?
) : Serializable
