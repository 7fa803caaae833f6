/*
 * Fetches a coin's price. It posts the coin as JSON to the unionpay coin price path on the
 * tertiary Retrofit instance, with the saved token in the token header, and returns the response
 * without changing it.
 */
package com.bravarex.glass.module_shop.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.module_shop.data.CoinPriceBean
import com.bravarex.glass.module_shop.mvvm.model.source.CoinPriceSource
import com.orhanobut.hawk.Hawk

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

object CoinPriceRmoteSource : CoinPriceSource {

    private val api: Api = RetrofitManager.getInstance().tertiaryRetrofit.create(Api::class.java)


    interface Api {
        @POST("root/api/unionpay/pay/coin/price")
        suspend fun requestCoinPrice(
            @Header("token") token: String, @Body postBody: RequestBody
        ): CommonResponse<CoinPriceBean>
    }

    override suspend fun fetchCoinPrice(coin: String): CommonResponse<CoinPriceBean> {
        // Read from Hawk on every call, so a newly saved token is used at once. Because the
        // variable is a non-null String, a missing value throws before any request is sent.
        val token: String = Hawk.get("hawk_key_token")
        val json = JSONObject()
        json.put("coin", coin)
        // For coin "abc", the body is {"coin":"abc"}, sent as application/json.
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())

        return api.requestCoinPrice(token, body)
    }
}
