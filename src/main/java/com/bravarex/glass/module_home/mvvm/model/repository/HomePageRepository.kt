/*
 * Implements HomePageSource by forwarding eleven calls to HomePageRemoteSource, each returning the
 * remote MyResponse untouched. Eight calls take no arguments and fetch recommended or listed
 * items. Three take SearchParams: searchProducts, searchShops and searchDoctors. Every result is
 * an ArrayResp of some item type, so callers unwrap lists the same way across all calls. Nothing
 * is cached here, so each call reaches the remote object again.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.common.SearchParams
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Doctor
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.NFTProduct
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.NFTShop
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Product
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.ProductInfo
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Shop
import com.bravarex.glass.module_home.mvvm.model.remote.HomePageRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.HomePageSource

object HomePageRepository : HomePageSource {

    private val remoteSource = HomePageRemoteSource

    override suspend fun getRecommendedProducts(): MyResponse<ArrayResp<Product>> {
        return remoteSource.getRecommendedProducts()
    }

    override suspend fun getRecommendedShops(): MyResponse<ArrayResp<Shop>> {
        return remoteSource.getRecommendedShops()
    }

    /**
     * Returns items of type ProductInfo, a different item type from the Product that
     * getRecommendedProducts returns, so the two results are not handled as the same list type.
     */
    override suspend fun searchProducts(params: SearchParams): MyResponse<ArrayResp<ProductInfo>> {
        return remoteSource.searchProducts(params)
    }

    override suspend fun getRecommendedArticles(): MyResponse<ArrayResp<ArticleSimpleBean>> {
        return remoteSource.getRecommendedArticles()
    }

    override suspend fun getRecommendedDoctors(): MyResponse<ArrayResp<Doctor>> {
        return remoteSource.getRecommendedDoctors()
    }

    /**
     * searchShops returns the same Shop type as getRecommendedShops, and searchDoctors the same
     * Doctor type as getRecommendedDoctors, so these pairs can share item handling.
     */
    override suspend fun searchShops(params: SearchParams): MyResponse<ArrayResp<Shop>> {
        return remoteSource.searchShops(params)
    }

    override suspend fun getRecommendedGroups(): MyResponse<ArrayResp<GroupBean>> {
        return remoteSource.getRecommendedGroups()
    }

    override suspend fun searchDoctors(params: SearchParams): MyResponse<ArrayResp<Doctor>> {
        return remoteSource.searchDoctors(params)
    }

    override suspend fun getNftShops(): MyResponse<ArrayResp<NFTShop>> {
        return remoteSource.getNftShops()
    }

    override suspend fun getNftProducts(): MyResponse<ArrayResp<NFTProduct>> {
        return remoteSource.getNftProducts()
    }

    override suspend fun getRecommendedDeclares(): MyResponse<ArrayResp<DeclareSimpleBean>> {
        return remoteSource.getRecommendedDeclares()
    }
}
