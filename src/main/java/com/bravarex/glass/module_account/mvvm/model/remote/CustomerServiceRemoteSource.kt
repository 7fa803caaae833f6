/*
 * Fetches customer service data with a single POST of the account_service operation, reusing one
 * Api proxy built from the primary Retrofit instance on first use.
 */
package com.bravarex.glass.module_account.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.GetCustomerServiceParams
import com.bravarex.glass.module_account.mvvm.model.data.response.CustomerSerViceBean
import com.bravarex.glass.module_account.mvvm.model.source.CustomerServiceSource
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 客服请求
 */
object CustomerServiceRemoteSource : CustomerServiceSource {

    /**
     *  客服 Api
     */
    interface Api {
        /**
         * Posts to the base URL itself; the server action comes from the PostBody operation name.
         */
        @POST(".")
        suspend fun getCustomerService(@Body postBody: PostBody<Any>): MyResponse<CustomerSerViceBean>
    }

    private val api: Api =
        RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    /**
     * The typed params fill the PostBody<Any> slot and are sent as given, with no checks.
     */
    override suspend fun getCustomerService(params: GetCustomerServiceParams): MyResponse<CustomerSerViceBean> {
        return api.getCustomerService(PostBody("account_service", params))
    }
}
