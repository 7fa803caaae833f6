/*
 * Singleton ShareSource whose only method returns the MyResponse from
 * ShareRemoteSource.getShareInfo unchanged, with no caching between calls.
 */
package com.bravarex.glass.module_account.mvvm.model.repository

import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.remote.ShareRemoteSource
import com.bravarex.glass.module_account.mvvm.model.source.ShareSource

object ShareRepository : ShareSource {
    private val remoteSource = ShareRemoteSource
    override suspend fun getShareInfo(): MyResponse<ShareInfoBean> {
        return remoteSource.getShareInfo()
    }
}
