/*
 * Routes the two calls of ReportSource, reporting and shielding content, straight to
 * ReportRemoteSource, passing each params object unchanged and returning its MyResponse as is.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ReportContentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ShieldContentParams
import com.bravarex.glass.module_home.mvvm.model.remote.ReportRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.ReportSource

object ReportRepository : ReportSource {

    private val remoteSource = ReportRemoteSource

    /**
     * Both methods return MyResponse<Any>, so callers get no typed payload back.
     */
    override suspend fun reportContent(params: ReportContentParams): MyResponse<Any> =
        remoteSource.reportContent(params)

    override suspend fun shieldContent(params: ShieldContentParams): MyResponse<Any> =
        remoteSource.shieldContent(params)

}
