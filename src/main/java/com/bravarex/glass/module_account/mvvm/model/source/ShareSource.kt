/*
 * Contract for a single suspending share-info query returning MyResponse.
 */
package com.bravarex.glass.module_account.mvvm.model.source

import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_network.response.MyResponse

interface ShareSource {

    suspend fun getShareInfo(): MyResponse<ShareInfoBean>
}
