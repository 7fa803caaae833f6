/*
 * Declares the suspend calls for loading cities and the groups of one city.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean

/**
 * getGroupsByCity takes a nullable CityBean, the element type of getCityList, and returns a bare
 * List rather than an ArrayResp.
 */
interface GroupSource {

    /**
     * 城市列表
     */
    suspend fun getCityList(): MyResponse<ArrayResp<CityBean>>

    /**
     * 根据城市获取商会列表
     */
    suspend fun getGroupsByCity(cityBean: CityBean?): MyResponse<List<GroupBean>>

}
