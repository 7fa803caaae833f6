/*
 * Sends a content praise through PraiseSource: praiseContent wraps its PraiseContentParams in a
 * PostBody with the declare_support action, awaits the single Retrofit endpoint and returns its
 * MyResponse<Any> unchanged.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.praise.PraiseContentParams
import com.bravarex.glass.module_home.mvvm.model.source.PraiseSource
import retrofit2.http.Body
import retrofit2.http.POST

object PraiseRemoteSource : PraiseSource {

    // Every call posts to the base URL; the function name in the PostBody selects the action.
    interface Api {
        @POST(".")
        suspend fun postPraise(@Body body: PostBody<PraiseContentParams>): MyResponse<Any>
    }

    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun praiseContent(params: PraiseContentParams): MyResponse<Any> {
        // Params are forwarded as they are, and any exception from the Retrofit call goes straight
        // to the caller.
        return api.postPraise(PostBody(
            "declare_support",
            params
        ))
    }

}
