/*
 * Loads pages of the history news-flash list. Each loadHistoryArticleList call marks firstPage
 * from the request's timeStamp, fetches through ArticleRepository inside launch, and posts the
 * parsed page to historyArticleList for observers.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.article.GetHistoryArticleListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.HistoryArticleListBean
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository

/**
 * 历史快讯页面数据加载ViewModel
 */
class HistoryArticlePageModel : ViewModel() {
    val historyArticleList = MutableLiveData<HistoryArticleListBean>()
    /**
     * True when the latest request carried no timeStamp; TextUtils.isEmpty treats both null and ""
     * as empty, so either value requests the first page.
     */
    var firstPage = true

    /*******************
     *  获取历史快讯列表数据
     */
    fun loadHistoryArticleList(params: GetHistoryArticleListParams) {
        launch {
            firstPage = TextUtils.isEmpty(params.timeStamp)
            historyArticleList.value = ArticleRepository.getHistoryArticleList(params).parseData
        }
    }
}
