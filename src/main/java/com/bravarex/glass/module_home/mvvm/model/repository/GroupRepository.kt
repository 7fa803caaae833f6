/*
 * Forwards the two group queries, groups by city and the city list, from GroupSource to
 * GroupRemoteSource and returns the MyResponse unchanged.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.model.remote.GroupRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.GroupSource

object GroupRepository : GroupSource {

    private val remoteSource = GroupRemoteSource

    /**
     * cityBean may be null and is forwarded as null, because no default city is chosen at this
     * layer.
     */
    override suspend fun getGroupsByCity(cityBean: CityBean?): MyResponse<List<GroupBean>> {
        return remoteSource.getGroupsByCity(cityBean)
    }

    override suspend fun getCityList(): MyResponse<ArrayResp<CityBean>> {
        return remoteSource.getCityList()
    }
}
