/*
 * Forwards each article call (read reward, history list, publishing, detail, banner and content
 * list) to ArticleRemoteSource and returns that call's MyResponse unchanged. As a Kotlin object it
 * is one shared instance that implements ArticleSource, so code written against that interface
 * reaches these calls without touching the remote object directly. Nothing here caches, filters or
 * retries. Each suspend method finishes when the remote call finishes, and any exception that call
 * throws passes straight up to the caller.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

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
import com.bravarex.glass.module_home.mvvm.model.remote.ArticleRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.ArticleSource

object ArticleRepository : ArticleSource {

    /**
     * This one field decides where all six methods send their calls, so pointing it at another
     * object redirects all of them together.
     */
    private val remoteSource = ArticleRemoteSource

    override suspend fun rewardForReadArticle(params: RewardForReadArticleParams): MyResponse<Any> {
        return remoteSource.rewardForReadArticle(params)
    }

    override suspend fun getHistoryArticleList(params: GetHistoryArticleListParams): MyResponse<HistoryArticleListBean> {
        return remoteSource.getHistoryArticleList(params)
    }

    override suspend fun publishArticle(params: PublishArticleParams): MyResponse<Any> {
        return remoteSource.publishArticle(params)
    }

    override suspend fun getArticleDetail(params: GetArticleDetailParams): MyResponse<ArticleSimpleBean> {
        return remoteSource.getArticleDetail(params)
    }

    override suspend fun getArticleBanner(): MyResponse<ArticleBannerBean> {
        return remoteSource.getArticleBanner()
    }

    /**
     * Takes the same GetContentListParams type that DeclareRepository.getDeclareList takes, so a
     * change to that params class affects both lists.
     */
    override suspend fun getArticleList(params: GetContentListParams): MyResponse<ArticleListBean> {
        return remoteSource.getArticleList(params)
    }
}
