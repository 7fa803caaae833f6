/*
 * Gets share info with a single POST of the account_share operation, through one Api proxy made
 * from the primary Retrofit instance when the object is first used.
 */
package com.bravarex.glass.module_account.mvvm.model.remote

import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.source.ShareSource
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 分享
 */
object ShareRemoteSource : ShareSource {

    /**
     *  Api
     */
    interface Api {
        /**
         *  获取分享信息
         */
        @POST(".")
        suspend fun getShareInfo(@Body postBody: PostBody<Any>): MyResponse<ShareInfoBean>
    }

    private val api: Api =
        RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    /**
     * No params go with the request, and the result is not cached, so each call goes to the
     * server.
     */
    override suspend fun getShareInfo(): MyResponse<ShareInfoBean> =
        api.getShareInfo(PostBody("account_share"))

}
