/*
 * Gives callers the country and region list by passing each request straight to
 * AreaListRemoteSource, with no caching or transformation.
 */
package com.bravarex.glass.module_login.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean
import com.bravarex.glass.module_login.mvvm.model.remote.AreaListRemoteSource
import com.bravarex.glass.module_login.mvvm.model.source.AreaListSource

object AreaListRepository : AreaListSource {
    /**
     * Bound directly to the remote singleton, so using another AreaListSource would mean changing
     * this field.
     */
    private val remoteSource = AreaListRemoteSource

    override suspend fun getAreaList(): MyResponse<List<AreaBean>> =
        remoteSource.getAreaList()
}
