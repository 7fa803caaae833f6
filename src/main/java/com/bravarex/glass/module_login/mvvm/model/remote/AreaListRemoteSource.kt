/*
 * Fetches the country and region list with a GET request through the secondary Retrofit instance
 * and returns the server's wrapped response unchanged through the AreaListSource contract.
 */
package com.bravarex.glass.module_login.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean
import com.bravarex.glass.module_login.mvvm.model.source.AreaListSource
import retrofit2.http.GET

/**
 * <pre>
 *     desc   : AreaListRemoteSource 获取国家地区列表
 * </pre>
 */
object AreaListRemoteSource: AreaListSource {
    /**
     * Created once, on first access to the object; this source uses secondaryRetrofit, not
     * primaryRetrofit.
     */
    private val api = RetrofitManager.getInstance().secondaryRetrofit.create(
        Api::class.java
    )

    override suspend fun getAreaList(): MyResponse<List<AreaBean>> =
        api.getCountries()

    interface Api {
        @GET("api/data/country")
        suspend fun getCountries(): MyResponse<List<AreaBean>>
    }
}
