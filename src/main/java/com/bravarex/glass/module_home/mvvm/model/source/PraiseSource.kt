package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.praise.PraiseContentParams

/**
 * Praising an article or a declare.
 */
interface PraiseSource {

    /**
     * 点赞
     */
    suspend fun praiseContent(params: PraiseContentParams): MyResponse<Any>

}
