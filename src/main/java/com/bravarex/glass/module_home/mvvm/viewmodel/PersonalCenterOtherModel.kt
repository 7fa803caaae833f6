/*
 * Holds the observable state for a profile view: one user's personal info plus paged article and
 * declare histories. Each load method starts a request through launch, unwraps the repository
 * response with parseData and posts the result to its LiveData. Both list loaders write the same
 * firstPage flag, so it reflects whichever list was requested most recently.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.article.GetHistoryArticleListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetHistoryDeclareListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.userinfo.GetPersonalInfoParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.HistoryArticleListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.HistoryDeclareListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.PersonalInfoBean
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository
import com.bravarex.glass.module_home.mvvm.model.repository.UserInfoRepository

class PersonalCenterOtherModel : ViewModel() {
    val personalInfo = MutableLiveData<PersonalInfoBean>()

    // 列表相关
    var firstPage = true
    val articleError = MutableLiveData<Any>()
    val articleList = MutableLiveData<HistoryArticleListBean>()
    val declareError = MutableLiveData<Any>()
    val declareList = MutableLiveData<HistoryDeclareListBean>()

    fun loadHistoryArticles(params: GetHistoryArticleListParams) {
        // The leading block handed to launch posts null to articleError rather than any payload,
        // so observers get a null emission whenever launch runs that block.
        launch({
            articleError.value = null
        }) {
            // Assigned before the request is awaited, so firstPage already describes this request
            // by the time articleList is posted.
            firstPage = params.timeStamp == ""
            articleList.value = ArticleRepository.getHistoryArticleList(params).parseData
        }
    }

    fun loadHistoryDeclares(params: GetHistoryDeclareListParams) {
        // Same null-posting block as in the article loader, aimed at declareError instead.
        launch({
            declareError.value = null
        }) {
            firstPage = params.timeStamp == ""
            declareList.value = DeclareRepository.getHistoryDeclareList(params).parseData
        }
    }

    fun loadPersonalInfo(params: GetPersonalInfoParams) {
        launch {
            personalInfo.value = UserInfoRepository.getPersonalInfo(params).parseData
        }
    }
}
