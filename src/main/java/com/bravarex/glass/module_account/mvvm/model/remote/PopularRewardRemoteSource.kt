/*
 * Fetches invite records and reward rules with POSTs through the primary Retrofit instance,
 * picking each server action by the operation name in the PostBody.
 */
package com.bravarex.glass.module_account.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.GetInviteListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.InviteListBean
import com.bravarex.glass.module_account.mvvm.model.data.response.RewardRuleBean
import com.bravarex.glass.module_account.mvvm.model.source.PopularRewardSource
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 推广奖励
 */
object PopularRewardRemoteSource : PopularRewardSource {

    /**
     * popular reward Api
     */
    interface Api {

        /**
         * Both methods post to the base URL; the account_shareReward and account_invite operation
         * names set below tell them apart.
         */
        @POST(".")
        suspend fun getShareReward(@Body postBody: PostBody<Any>): MyResponse<RewardRuleBean>

        @POST(".")
        suspend fun getInviteList(@Body postBody: PostBody<GetInviteListParams>): MyResponse<InviteListBean>

    }

    private val api: Api =
        RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    /**
     * The caller's params are forwarded untouched, and the MyResponse comes back as is.
     */
    override suspend fun getInviteList(params: GetInviteListParams): MyResponse<InviteListBean> {
        return api.getInviteList(PostBody("account_invite", params))
    }

    /**
     * Takes no input; only the operation name is sent to select the reward rule data.
     */
    override suspend fun getRewardRule(): MyResponse<RewardRuleBean> {
        return api.getShareReward(PostBody("account_shareReward"))
    }

}
