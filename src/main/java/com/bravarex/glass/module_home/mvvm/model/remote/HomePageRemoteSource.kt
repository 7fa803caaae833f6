/*
 * Implements HomePageSource, mapping each home-page feed to a POST against the base URL of the
 * shared primary Retrofit instance. Seven recommendation lists share the request name
 * "homePage_getRecommend" and differ only in the integer type sent and in the Api method used.
 * That method's return type decides how the reply is parsed. The three searches share
 * "homePage_search" in the same way. Group recommendations reuse the request that
 * GroupRemoteSource makes, with location and city read from Hawk and fixed values used when
 * nothing is stored.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_amap.MapLocationBean
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.common.SearchParams
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Doctor
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.NFTProduct
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.NFTShop
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Product
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.ProductInfo
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Shop
import com.bravarex.glass.module_home.mvvm.model.source.HomePageSource
import com.orhanobut.hawk.Hawk
import retrofit2.http.Body
import retrofit2.http.POST

object HomePageRemoteSource : HomePageSource {

    private val api: Api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    /**
     * Across the seven recommendation calls, type is the only value that changes. It is 1 for
     * products, 2 for shops, 3 for doctors, 4 for articles, 5 for declares, 6 for NFT shops and 7
     * for NFT products. Keep each value paired with the Api method whose return type matches that
     * list.
     */
    override suspend fun getRecommendedProducts(): MyResponse<ArrayResp<Product>> {
        val map = mapOf("type" to 1)

        return api.postRecommendProducts(PostBody("homePage_getRecommend", map))
    }

    override suspend fun getRecommendedShops(): MyResponse<ArrayResp<Shop>> {
        val map = mapOf("type" to 2)

        return api.postRecommendShops(PostBody("homePage_getRecommend", map))
    }

    /**
     * searchProducts, searchShops and searchDoctors build identical requests from the caller's
     * SearchParams, so choosing the kind of result is left to those params. The Api method chosen
     * only fixes whether the items are parsed as ProductInfo, Shop or Doctor.
     */
    override suspend fun searchProducts(params: SearchParams): MyResponse<ArrayResp<ProductInfo>> {
        return api.postSearchProducts(PostBody("homePage_search", params))
    }

    override suspend fun getRecommendedArticles(): MyResponse<ArrayResp<ArticleSimpleBean>> {
        val map = mapOf("type" to 4)

        return api.postRecommendArticles(PostBody("homePage_getRecommend", map))
    }

    override suspend fun getRecommendedDoctors(): MyResponse<ArrayResp<Doctor>> {
        val map = mapOf("type" to 3)

        return api.postRecommendDoctors(PostBody("homePage_getRecommend", map))
    }

    override suspend fun searchShops(params: SearchParams): MyResponse<ArrayResp<Shop>> {
        return api.postSearchShops(PostBody("homePage_search", params))
    }

    override suspend fun getRecommendedGroups(): MyResponse<ArrayResp<GroupBean>> {
        // Sends the stored location and city, as GroupRemoteSource does; the fixed ones stand in
        // while none is stored. 320100000000 exceeds Int.MAX_VALUE (2147483647), so it is a Long
        // literal.
        val locationInfo = Hawk.get<MapLocationBean?>(MapLocationBean::class.java.name, null)
        // Hawk keys here are class names, so this reads the CityBean stored under
        // CityBean::class.java.name. GroupRemoteSource takes the city as an argument instead.
        val cityBean = Hawk.get<CityBean?>(CityBean::class.java.name, null)
        // After the elvis defaults every value is non-null, so the map is a Map<String, Any>, the
        // body type postRecommendGroups declares. For example, with nothing stored the map sends
        // lon 118.822432, lat 32.129114 and cityCode 320100000000, plus type 2 and the current
        // millis.
        val map = mapOf(
            "type" to 2,
            "lon" to (locationInfo?.initLongitude ?: 118.822432),
            "lat" to (locationInfo?.initLatitude ?: 32.129114),
            "cityCode" to (cityBean?.cityCode ?: 320100000000),
            "timestamp" to System.currentTimeMillis(),
        )

        // This uses the same request name as GroupRemoteSource.getGroupsByCity, but the reply is
        // parsed as ArrayResp<GroupBean> rather than List<GroupBean>.
        return api.postRecommendGroups(PostBody("gbBusinessRecommend_selectRecommend", map))
    }

    override suspend fun searchDoctors(params: SearchParams): MyResponse<ArrayResp<Doctor>> {
        return api.postSearchDoctors(PostBody("homePage_search", params))
    }

    override suspend fun getNftShops(): MyResponse<ArrayResp<NFTShop>> {
        val map = mapOf("type" to 6)

        return api.postRecommendNftShops(PostBody("homePage_getRecommend", map))
    }

    override suspend fun getNftProducts(): MyResponse<ArrayResp<NFTProduct>> {
        val map = mapOf("type" to 7)

        return api.postRecommendNftProducts(PostBody("homePage_getRecommend", map))
    }

    override suspend fun getRecommendedDeclares(): MyResponse<ArrayResp<DeclareSimpleBean>> {
        val map = mapOf("type" to 5)

        return api.postRecommendDeclares(PostBody("homePage_getRecommend", map))
    }

    /**
     * Every method posts to ".", the base URL of primaryRetrofit. Several methods send the same
     * request name and differ only in the type their reply is parsed into.
     */
    interface Api {

        @POST(".")
        suspend fun postRecommendProducts(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<Product>>

        @POST(".")
        suspend fun postRecommendDoctors(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<Doctor>>

        @POST(".")
        suspend fun postRecommendShops(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<Shop>>

        @POST(".")
        suspend fun postRecommendNftShops(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<NFTShop>>

        @POST(".")
        suspend fun postRecommendNftProducts(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<NFTProduct>>

        @POST(".")
        suspend fun postRecommendDeclares(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<DeclareSimpleBean>>

        @POST(".")
        suspend fun postRecommendArticles(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<ArticleSimpleBean>>

        @POST(".")
        suspend fun postRecommendGroups(@Body postBody: PostBody<Map<String, Any>>): MyResponse<ArrayResp<GroupBean>>


        @POST(".")
        suspend fun postSearchProducts(@Body postBody: PostBody<SearchParams>): MyResponse<ArrayResp<ProductInfo>>

        @POST(".")
        suspend fun postSearchShops(@Body postBody: PostBody<SearchParams>): MyResponse<ArrayResp<Shop>>

        @POST(".")
        suspend fun postSearchDoctors(@Body postBody: PostBody<SearchParams>): MyResponse<ArrayResp<Doctor>>
    }
}
