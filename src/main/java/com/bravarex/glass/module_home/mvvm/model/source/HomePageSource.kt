/*
 * Declares the suspend contract behind the home page: six recommendation lists, three keyword
 * searches and two NFT lists. Only the searches take an argument, and every result is wrapped in
 * ArrayResp inside MyResponse.
 */
package com.bravarex.glass.module_home.mvvm.model.source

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

/**
 * The three searches share one SearchParams type. searchShops and searchDoctors return the same
 * Shop and Doctor types as their recommendation counterparts. searchProducts, however, returns
 * ProductInfo rather than Product, so product search results and recommended products cannot share
 * one list type. Articles, declares and groups reuse ArticleSimpleBean, DeclareSimpleBean and
 * GroupBean from their own packages, so a change there reaches this interface too.
 */
interface HomePageSource {

    /**
     * 获取推荐商品
     */
    suspend fun getRecommendedProducts(): MyResponse<ArrayResp<Product>>

    /**
     * 获取推荐店铺
     */
    suspend fun getRecommendedShops(): MyResponse<ArrayResp<Shop>>

    /**
     * 获取推荐文章
     */
    suspend fun getRecommendedArticles(): MyResponse<ArrayResp<ArticleSimpleBean>>

    /**
     * 获取推荐申报
     */
    suspend fun getRecommendedDeclares(): MyResponse<ArrayResp<DeclareSimpleBean>>

    /**
     * 获取推荐商会
     */
    suspend fun getRecommendedGroups(): MyResponse<ArrayResp<GroupBean>>

    /**
     * 获取推荐名医
     */
    suspend fun getRecommendedDoctors(): MyResponse<ArrayResp<Doctor>>

    /**
     * 通过关键词搜索商品
     */
    suspend fun searchProducts(params: SearchParams): MyResponse<ArrayResp<ProductInfo>>

    /**
     * 通过关键词搜索店铺
     */
    suspend fun searchShops(params: SearchParams): MyResponse<ArrayResp<Shop>>

    /**
     * 通过关键词搜索医生
     */
    suspend fun searchDoctors(params: SearchParams): MyResponse<ArrayResp<Doctor>>

    /**
     * NFT店铺列表
     */
    suspend fun getNftShops(): MyResponse<ArrayResp<NFTShop>>

    /**
     * NFT商品列表
     */
    suspend fun getNftProducts(): MyResponse<ArrayResp<NFTProduct>>

}
