/*
 * Serves CPSSource by passing the params straight to CPSRemoteSource and returning its MyResponse
 * as it comes, with no caching, mapping or error handling in between.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.CPSParams
import com.bravarex.glass.module_home.mvvm.model.data.response.CPSBean
import com.bravarex.glass.module_home.mvvm.model.remote.CPSRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.CPSSource

object CPSRepository : CPSSource {

    private val remoteSource = CPSRemoteSource

    override suspend fun getCpsInfo(params: CPSParams): MyResponse<CPSBean> {
        return remoteSource.getCpsInfo(params)
    }
}
