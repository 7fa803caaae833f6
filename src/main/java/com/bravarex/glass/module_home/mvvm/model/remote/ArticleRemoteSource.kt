/*
 * Sends article requests to the backend through one Retrofit service, and every call in it posts
 * to the same relative path "." on the primary Retrofit instance. Each override wraps its params
 * in a PostBody tagged with an action string, so the server tells the operations apart by that
 * string rather than by URL. Results come back as the decoded MyResponse values, with no caching,
 * retries or error mapping done here.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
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
import com.bravarex.glass.module_home.mvvm.model.source.ArticleSource
import retrofit2.http.Body
import retrofit2.http.POST

object ArticleRemoteSource : ArticleSource {

    /**
     * Built once, when the object is first accessed, from the shared primary Retrofit, and reused
     * by every method in this object.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun rewardForReadArticle(params: RewardForReadArticleParams): MyResponse<Any> {
        return api.rewardForReadArticle(PostBody("information_readReward", params))
    }

    override suspend fun getHistoryArticleList(params: GetHistoryArticleListParams): MyResponse<HistoryArticleListBean> {
        // Action strings like this one are all that distinguish these calls, since every call
        // shares one path.
        return api.getHistoryArticleList(PostBody("information_getHistory", params))
    }

    override suspend fun publishArticle(params: PublishArticleParams): MyResponse<Any> {
        return api.publishArticle(PostBody("information_add", params))
    }

    override suspend fun getArticleDetail(params: GetArticleDetailParams): MyResponse<ArticleSimpleBean> {
        return api.getArticleDetail(PostBody("information_detail", params))
    }

    override suspend fun getArticleBanner(): MyResponse<ArticleBannerBean> {
        // Uses the PostBody form that takes only an action, because the banner request has no
        // params.
        return api.getArticleBanner(PostBody("information_banner"))
    }

    override suspend fun getArticleList(params: GetContentListParams): MyResponse<ArticleListBean> {
        return api.getArticleList(PostBody("information_list", params))
    }

    interface Api {

        /**
         * The "." path resolves against the primary Retrofit base URL, so every endpoint below
         * posts to that same URL.
         */
        @POST(".")
        suspend fun publishArticle(@Body postBody: PostBody<PublishArticleParams>): MyResponse<Any>

        @POST(".")
        suspend fun getArticleList(@Body postBody: PostBody<GetContentListParams>): MyResponse<ArticleListBean>

        @POST(".")
        suspend fun getHistoryArticleList(@Body postBody: PostBody<Any>): MyResponse<HistoryArticleListBean>

        @POST(".")
        suspend fun rewardForReadArticle(@Body postBody: PostBody<RewardForReadArticleParams>): MyResponse<Any>

        @POST(".")
        suspend fun getArticleDetail(@Body postBody: PostBody<GetArticleDetailParams>): MyResponse<ArticleSimpleBean>

        @POST(".")
        suspend fun getArticleBanner(@Body postBody: PostBody<Any>): MyResponse<ArticleBannerBean>
    }
}
