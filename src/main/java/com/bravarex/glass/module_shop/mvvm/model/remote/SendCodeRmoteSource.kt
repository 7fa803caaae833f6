/*
 * Asks the server to send a captcha for a payment order. It is a GET request that sends the stored
 * token and account only as headers and takes no input from the caller.
 */
package com.bravarex.glass.module_shop.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.module_shop.mvvm.model.source.SendCodeSource
import com.orhanobut.hawk.Hawk

import retrofit2.http.GET
import retrofit2.http.Header

object SendCodeRmoteSource : SendCodeSource {

    private val api: Api = RetrofitManager.getInstance().tertiaryRetrofit.create(Api::class.java)


    interface Api {
        @GET("root/api/sms/pay/order/captcha")
        suspend fun requestCaptcha(
            @Header("token") token: String, @Header("phone") phone: String
        ): CommonResponse<Any>
    }

    override suspend fun sendCode(): CommonResponse<Any> {
        val token: String = Hawk.get("hawk_key_token")
        // The account stored in Hawk is sent as the phone header.
        val account: String = Hawk.get("hawk_key_account")
        return api.requestCaptcha(token, account)
    }
}
