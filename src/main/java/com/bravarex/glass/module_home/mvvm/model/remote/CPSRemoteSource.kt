/*
 * Fetches CPS data by posting the params, tagged with an action string, to the primary Retrofit
 * base path and returning the raw MyResponse.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.CPSParams
import com.bravarex.glass.module_home.mvvm.model.data.response.CPSBean
import com.bravarex.glass.module_home.mvvm.model.source.CPSSource
import retrofit2.http.Body
import retrofit2.http.POST

object CPSRemoteSource : CPSSource {

    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun getCpsInfo(params: CPSParams): MyResponse<CPSBean> {
        // Delegates to Api.getCoin with the coin_getCoin action, and returns the CPSBean response
        // without checking its status.
        return api.getCoin(PostBody("coin_getCoin", params))
    }

    interface Api {

        @POST(".")
        suspend fun getCoin(@Body postBody: PostBody<CPSParams>): MyResponse<CPSBean>
    }
}
