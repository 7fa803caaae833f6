/*
 * Reads the saved token from Hawk and sends it as a token header on GET and POST calls made
 * through the tertiary Retrofit instance, returning CommonResponse instead of MyResponse.
 */
package com.bravarex.glass.module_account.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.module_account.mvvm.model.data.response.PayPasswordBean
import com.bravarex.glass.module_account.mvvm.model.data.response.TokenAuthBean
import com.bravarex.glass.module_account.mvvm.model.source.OtcSource
import com.orhanobut.hawk.Hawk
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * otc 相关
 */
object OtcRemoteSource : OtcSource {

    interface Api {

        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * in the tertiary base URL.
         */
        @GET("/root/api/user/password")
        suspend fun getPayPassword(
            @Header("token") token: String
        ): CommonResponse<PayPasswordBean>

        @POST("/root/api/notc/confirm/token")
        suspend fun confirmToken(
            @Header("token") token: String
        ): CommonResponse<TokenAuthBean>

    }

    private val api: Api =
        RetrofitManager.getInstance().tertiaryRetrofit.create(Api::class.java)

    override suspend fun getPayPasswordInfo(): CommonResponse<PayPasswordBean> {
        // The token is read fresh on every call, so a newly stored token is used without
        // rebuilding anything.
        val token: String = Hawk.get("hawk_key_token")
        return api.getPayPassword(token)
    }

    override suspend fun getTokenAuth(): CommonResponse<TokenAuthBean> {
        val token: String = Hawk.get("hawk_key_token")
        return api.confirmToken(token)
    }

}
