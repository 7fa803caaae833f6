/*
 * Declares the suspend contract for article operations, so every call has to be made from a
 * coroutine. Each call returns a MyResponse that wraps a typed bean, or Any where the call has no
 * typed payload.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.article.GetHistoryArticleListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.article.PublishArticleParams
import com.bravarex.glass.module_home.mvvm.model.data.request.article.RewardForReadArticleParams
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetArticleDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleBannerBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.HistoryArticleListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean

/**
 * getArticleList takes GetContentListParams from the shared common package, the same type
 * DeclareSource.getDeclareList uses. getArticleDetail returns ArticleSimpleBean, the element type
 * HomePageSource.getRecommendedArticles lists. Changing either type therefore affects both
 * interfaces, while history lists use their own params and bean.
 */
interface ArticleSource {

    /**
     * 文章banner
     */
    suspend fun getArticleBanner(): MyResponse<ArticleBannerBean>

    /**
     * 获取文章列表
     */
    suspend fun getArticleList(params: GetContentListParams): MyResponse<ArticleListBean>

    /**
     * 获取文章详情
     */
    suspend fun getArticleDetail(params: GetArticleDetailParams): MyResponse<ArticleSimpleBean>

    /**
     * 发布文章
     */
    suspend fun publishArticle(params: PublishArticleParams): MyResponse<Any>

    /**
     * 获取历史文章列表
     */
    suspend fun getHistoryArticleList(params: GetHistoryArticleListParams): MyResponse<HistoryArticleListBean>

    /**
     * 奖励阅读文章
     */
    suspend fun rewardForReadArticle(params: RewardForReadArticleParams): MyResponse<Any>

}
