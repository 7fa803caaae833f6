/*
 * Sends three payment-related requests. Each goes through its own Api proxy, and each proxy is
 * built from a different Retrofit instance, so the shared interface's relative paths resolve
 * against that instance's base. Order creation posts Gson JSON with a token header. The ask call
 * posts a PostBody with no token. The mixture call posts a PostBody with a token.
 */
package com.bravarex.glass.module_shop.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_shop.data.request.AskContentParam
import com.bravarex.glass.module_shop.data.request.MixtureParam
import com.bravarex.glass.module_shop.data.request.PayOrderParam
import com.bravarex.glass.module_shop.mvvm.model.source.PayOrderSource
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

object PayOrderRmoteSource : PayOrderSource {

    /**
     * Each proxy is used only for its matching method. Calling another method on it would resolve
     * that method's path against this instance's base instead.
     */
    private val orderApi: Api = RetrofitManager.getInstance().tertiaryRetrofit.create(Api::class.java)
    private val askApi: Api = RetrofitManager.getInstance().secondaryRetrofit.create(Api::class.java)
    private val mixtureApi: Api = RetrofitManager.getInstance().quaternaryRetrofit.create(Api::class.java)

    interface Api {
        @POST("root/api/unionpay/pay/union/order")
        suspend fun requestUnionOrder(
            @Header("token") token: String, @Body postBody: RequestBody
        ): CommonResponse<HashMap<String, Any>>

        // Retrofit resolves "." against the base URL, so this request posts to the secondary
        // instance's base path itself.
        @POST(".")
        suspend fun requestAskContent(
            @Body postBody: PostBody<AskContentParam>
        ): MyResponse<Any>

        @POST("receive/mixturePay")
        suspend fun requestMixturePay(
            @Header("token") token: String,
            @Body postBody: PostBody<MixtureParam>
        ): MyResponse<HashMap<String, Any>>
    }

    override suspend fun createPayOrder(orderParam: PayOrderParam): CommonResponse<HashMap<String, Any>> {
        val token: String = Hawk.get("hawk_key_token")
        // By default, Gson serializes every non-transient field of the parameter and leaves out
        // fields that are null.
        val json = Gson().toJson(orderParam)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), json)
        return orderApi.requestUnionOrder(token, body)
    }

    override suspend fun askContent(askContentParam: AskContentParam): MyResponse<Any> {
        // Wrapped in a PostBody with "ask_content" as its first argument. Unlike the other two
        // calls, it sends no token header.
        val body = PostBody("ask_content",askContentParam)
        return askApi.requestAskContent(body)
    }

    override suspend fun mixture(mixtureParam: MixtureParam): MyResponse<HashMap<String,Any>> {
        val token: String = Hawk.get("hawk_key_token")
        val body = PostBody("",mixtureParam)
        return mixtureApi.requestMixturePay(token, body)
    }
}
