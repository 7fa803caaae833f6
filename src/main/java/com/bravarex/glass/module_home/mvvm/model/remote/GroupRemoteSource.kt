/*
 * Implements GroupSource with two POSTs to the base URL of the shared primary Retrofit instance,
 * each wrapping a request name and a map in PostBody. Both maps carry type 2 and the current time
 * in milliseconds. The group request also adds the location saved in Hawk and the code of the
 * given city.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_amap.MapLocationBean
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.model.source.GroupSource
import com.orhanobut.hawk.Hawk
import retrofit2.http.Body
import retrofit2.http.POST

object GroupRemoteSource : GroupSource {

    private val api = RetrofitManager.getInstance()
        .primaryRetrofit
        .create(Api::class.java)

    override suspend fun getGroupsByCity(cityBean: CityBean?): MyResponse<List<GroupBean>> {
        // This reads the location saved in Hawk under the MapLocationBean class name and gets null
        // when none is stored. In that case lon and lat go out as null values, and cityCode does
        // too when cityBean is null. postGroupRecommend takes PostBody<Any?>, which admits these
        // nullable entries.
        val locationInfo = Hawk.get<MapLocationBean?>(MapLocationBean::class.java.name, null)
        val map = mapOf(
            "type" to 2,
            "lon" to locationInfo?.initLongitude,
            "lat" to locationInfo?.initLatitude,
            "cityCode" to cityBean?.cityCode,
            "timestamp" to System.currentTimeMillis(),
        )

        return api.postGroupRecommend(PostBody("gbBusinessRecommend_selectRecommend", map))
    }

    override suspend fun getCityList(): MyResponse<ArrayResp<CityBean>> {
        val map = mapOf(
            "type" to 2,
            "timestamp" to System.currentTimeMillis(),
        )

        return api.postHotCities(PostBody("cnAddr_getHotCity", map))
    }


    interface Api {
        @POST(".")
        suspend fun postHotCities(
            @Body postBody: PostBody<Any?>
        ): MyResponse<ArrayResp<CityBean>>

        @POST(".")
        suspend fun postGroupRecommend(
            @Body postBody: PostBody<Any?>
        ): MyResponse<List<GroupBean>>

    }
}
