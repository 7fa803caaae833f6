/*
 * Singleton PopularRewardSource that delegates invite-list and reward-rule requests to
 * PopularRewardRemoteSource. Results come back as the same MyResponse objects, with no
 * transformation.
 */
package com.bravarex.glass.module_account.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.GetInviteListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.InviteListBean
import com.bravarex.glass.module_account.mvvm.model.data.response.RewardRuleBean
import com.bravarex.glass.module_account.mvvm.model.remote.PopularRewardRemoteSource
import com.bravarex.glass.module_account.mvvm.model.source.PopularRewardSource

object PopularRewardRepository : PopularRewardSource {
    private val remoteSource = PopularRewardRemoteSource
    /**
     * Any paging or filtering lives in GetInviteListParams, which is passed through unchanged.
     */
    override suspend fun getInviteList(params: GetInviteListParams): MyResponse<InviteListBean> {
        return remoteSource.getInviteList(params)
    }

    override suspend fun getRewardRule(): MyResponse<RewardRuleBean> {
        return remoteSource.getRewardRule()
    }
}
