/*
 * Contract for invite-list and reward-rule queries, both suspending and both wrapped in
 * MyResponse.
 */
package com.bravarex.glass.module_account.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.GetInviteListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.InviteListBean
import com.bravarex.glass.module_account.mvvm.model.data.response.RewardRuleBean

interface PopularRewardSource {

    /**
     * Only this call takes params.
     */
    suspend fun getInviteList(params: GetInviteListParams): MyResponse<InviteListBean>

    suspend fun getRewardRule(): MyResponse<RewardRuleBean>
}
