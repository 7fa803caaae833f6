package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ReportContentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ShieldContentParams

/**
 * Shielding a post or its author, and reporting a post.
 */
interface ReportSource {

    /**
     * 屏蔽
     */
    suspend fun shieldContent(params: ShieldContentParams): MyResponse<Any>

    /**
     * 举报
     */
    suspend fun reportContent(params: ReportContentParams): MyResponse<Any>

}
