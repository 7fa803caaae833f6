/*
 * Declares the suspend call that fetches the area list as a MyResponse of AreaBean items.
 */
package com.bravarex.glass.module_login.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean

/**
 * 获取地区列表数据源
 */
interface AreaListSource {
    suspend fun getAreaList():MyResponse<List<AreaBean>>
}
