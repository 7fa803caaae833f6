/*
 * Backs ReportSource with two endpoints on one Retrofit proxy: shieldContent posts its params
 * under account_shield and reportContent under declare_report. Each returns the MyResponse<Any>
 * exactly as received. The two calls are independent and keep no state between them.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ReportContentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ShieldContentParams
import com.bravarex.glass.module_home.mvvm.model.source.ReportSource
import retrofit2.http.Body
import retrofit2.http.POST

object ReportRemoteSource : ReportSource {

    // Every call posts to the base URL; the function name in the PostBody selects the action.
    interface Api {
        @POST(".")
        suspend fun postShield(@Body body: PostBody<ShieldContentParams>): MyResponse<Any>

        @POST(".")
        suspend fun postReport(@Body body: PostBody<ReportContentParams>): MyResponse<Any>
    }

    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun shieldContent(params: ShieldContentParams): MyResponse<Any> {
        // The action prefixes differ (account_ here, declare_ below), so copying one method to add
        // another means updating the action string as well as the params type.
        return api.postShield(PostBody(
            "account_shield",
            params
        ))
    }

    override suspend fun reportContent(params: ReportContentParams): MyResponse<Any> {
        return api.postReport(PostBody(
            "declare_report",
            params
        ))
    }

}
