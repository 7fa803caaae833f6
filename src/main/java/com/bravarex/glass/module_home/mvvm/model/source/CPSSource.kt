/*
 * Declares one suspend query that takes CPSParams and yields a CPSBean wrapped in MyResponse.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.CPSParams
import com.bravarex.glass.module_home.mvvm.model.data.response.CPSBean

interface CPSSource {

    suspend fun getCpsInfo(params: CPSParams): MyResponse<CPSBean>

}
