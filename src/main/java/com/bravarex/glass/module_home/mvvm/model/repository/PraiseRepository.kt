/*
 * Forwards the content praise request to PraiseRemoteSource unchanged and returns its MyResponse
 * as is, holding no state beyond that reference.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.praise.PraiseContentParams
import com.bravarex.glass.module_home.mvvm.model.remote.PraiseRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.PraiseSource

object PraiseRepository : PraiseSource {

    private val remoteSource = PraiseRemoteSource

    override suspend fun praiseContent(params: PraiseContentParams): MyResponse<Any> =
        remoteSource.praiseContent(params)

}
