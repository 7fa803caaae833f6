/*
 * Implements HotEventSource with one POST to the base URL of the shared primary Retrofit instance.
 * It sends the name "nftcnRecommend_selectRecommend" and returns the parsed MyResponse unchanged.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean
import com.bravarex.glass.module_home.mvvm.model.source.HotEventSource
import retrofit2.http.Body
import retrofit2.http.POST

object HotRemoteSource : HotEventSource {
    private val api = RetrofitManager.getInstance()
        .primaryRetrofit
        .create(Api::class.java)

    override suspend fun getHotEvents(): MyResponse<List<HotEventBean>> {
        // The request takes no arguments, but an empty map is sent rather than null. This matches
        // the non-null Map body type that postHotEvents declares.
        val map = emptyMap<String, Any>()
        return api.postHotEvents(PostBody("nftcnRecommend_selectRecommend", map))
    }

    interface Api {
        @POST(".")
        suspend fun postHotEvents(
            @Body postBody: PostBody<Map<String, Any>>
        ): MyResponse<List<HotEventBean>>
    }
}
