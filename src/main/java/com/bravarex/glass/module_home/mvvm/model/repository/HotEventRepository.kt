/*
 * Serves HotEventSource by returning HotRemoteSource's list of HotEventBean unchanged, with no
 * parameters, caching or error handling.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean
import com.bravarex.glass.module_home.mvvm.model.remote.HotRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.HotEventSource

object HotEventRepository : HotEventSource {

    private val remoteSource = HotRemoteSource

    override suspend fun getHotEvents(): MyResponse<List<HotEventBean>> {
        return remoteSource.getHotEvents()
    }
}
