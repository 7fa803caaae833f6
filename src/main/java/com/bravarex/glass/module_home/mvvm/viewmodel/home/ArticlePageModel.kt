/*
 * Loads the article list and banner from ArticleRepository inside launch blocks and exposes each
 * result as LiveData, recording with each list load whether it asked for the first page.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleBannerBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleListBean
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository

class ArticlePageModel : ViewModel(){

    /**
     * Set again at the start of each list load, before the response arrives, so it reflects the
     * most recent request.
     */
    private var firstPage = true
    private val articleList = MutableLiveData<ArticleListBean>()
    private val banner = MutableLiveData<ArticleBannerBean>()

    fun getBanner() = banner

    /**
     *加载列表
     */
    fun loadArticleList(params: GetContentListParams){
        launch{
            // TextUtils.isEmpty is true for a null or zero-length timeStamp, which is treated as a
            // first-page request.
            setFirstPage(TextUtils.isEmpty(params.timeStamp))
            // Observers of getArticleList receive the parsed response.
            getArticleList().value = ArticleRepository.getArticleList(params).parseData
        }
    }

    fun getArticleList() = articleList

    /**
     *加载轮播图
     */
    fun loadBanner(){
        launch{
            getBanner().value = ArticleRepository.getArticleBanner().parseData
        }
    }

    /**
     * Callers can read this when the list arrives to tell a first page from a later page.
     */
    fun isFirstPage() = firstPage
    fun setFirstPage(first: Boolean) { firstPage = first }
}
