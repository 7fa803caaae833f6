/*
 * Binds an address to the account or removes it by posting named actions to the primary Retrofit
 * base URL. Each call wraps its action name, plus any data, in a PostBody and returns the server's
 * response as is.
 */
package com.bravarex.glass.module_login.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.source.BindAddressSource
import retrofit2.http.POST

object BindAddressRemoteSource : BindAddressSource {
    private val api = RetrofitManager.getInstance().primaryRetrofit
        .create(Api::class.java)

    override suspend fun unbindAddress(): MyResponse<Any> =
        api.deleteGlsAddress(PostBody("account_delGlsAddress"))

    /**
     * The address is sent in a one-entry map under the key glsAddress.
     */
    override suspend fun bindAddress(glsAddress: String): MyResponse<Any> =
        api.addGlsAddress(PostBody("account_addGlsAddress", mapOf("glsAddress" to glsAddress)))

    interface Api {
        // Both endpoints post to the same base URL, so only the action name inside the PostBody
        // tells the server which operation is meant.
        @POST(".")
        suspend fun deleteGlsAddress(@retrofit2.http.Body postBody: PostBody<Any>): MyResponse<Any>

        @POST(".")
        suspend fun addGlsAddress(@retrofit2.http.Body postBody: PostBody<Map<String, Any>>): MyResponse<Any>
    }
}
