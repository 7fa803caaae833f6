/*
 * Publishes a news flash. publishArticle checks the title, then the content, and shows a toast and
 * returns on the first empty field. Only when both pass does it send the request through
 * ArticleRepository and post the parsed response to publishResult.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.article.PublishArticleParams
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository

/**
 * 发表快讯
 */
class PublishArticleModel : ViewModel() {
    // 发表快讯结果
    val publishResult = MutableLiveData<Any>()

    fun publishArticle(params: PublishArticleParams) {
        // Runs before any request, and if both fields are empty only the title message appears. A
        // title of " " passes, since isEmpty checks only for null or zero length.
        if (TextUtils.isEmpty(params.title)) {
            XToast.showMessage("标题不能为空")
            return
        }

        if (TextUtils.isEmpty(params.content)) {
            XToast.showMessage("内容不能为空")
            return
        }

        launch {
            publishResult.value = ArticleRepository.publishArticle(params).parseData
        }
    }
}
