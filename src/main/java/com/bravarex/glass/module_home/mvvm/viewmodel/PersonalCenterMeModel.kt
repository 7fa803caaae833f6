/*
 * Holds the observable state for a personal-center screen. Each public method runs a repository
 * request through launch, parses the response, and writes the parsed result into its matching
 * LiveData for observers. Each method also gives launch a lambda that writes null into a paired
 * LiveData. Both history loaders share isFirstPage, so its value reflects whichever load began
 * last.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyAccountBackPhotoParams
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.article.GetHistoryArticleListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetHistoryDeclareListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.HistoryArticleListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.HistoryDeclareListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.ModifyAccountBackPhotoBean
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository
import com.bravarex.glass.module_home.mvvm.model.repository.UserInfoRepository

class PersonalCenterMeModel : ViewModel() {
    val headUrl = MutableLiveData<String>()
    val modifyInfoResult = MutableLiveData<Any>()
    val accountBackPhotoResult = MutableLiveData<ModifyAccountBackPhotoBean>()
    val modifyAccountBackPhotoError = MutableLiveData<Any>()

    /**
     * Both history loaders overwrite this at the start of each load, before their request returns.
     * If the two loads overlap, the flag can describe the other request.
     */
    var isFirstPage = true

    val historyArticleList = MutableLiveData<HistoryArticleListBean>()
    val historyArticleError = MutableLiveData<Any?>()

    val historyDeclareList = MutableLiveData<HistoryDeclareListBean>()
    val historyDeclareError = MutableLiveData<Any?>()

    fun loadHistoryArticleList(params: GetHistoryArticleListParams) {
        launch({ historyArticleError.value = null }) {
            // Set from the request's timeStamp before the network call. Observers of
            // historyArticleList can then read the flag for this page when the list arrives.
            isFirstPage = params.timeStamp == ""
            historyArticleList.value =
                ArticleRepository.getHistoryArticleList(params).parseData
        }
    }

    fun loadHistoryDeclareList(params: GetHistoryDeclareListParams) {
        launch({ historyDeclareError.value = null }) {
            isFirstPage = params.timeStamp == ""
            historyDeclareList.value =
                DeclareRepository.getHistoryDeclareList(params).parseData
        }
    }


    fun modifyAccountBackPhoto(params: ModifyAccountBackPhotoParams) {
        launch({ modifyAccountBackPhotoError.value = null }) {
            accountBackPhotoResult.value =
                UserInfoRepository.modifyAccountBackPhoto(params).parseData
        }
    }

    fun modifyUserAvatar(params: ModifyUserInfoParams) {
        launch({ modifyInfoResult.value = null }) {
            UserInfoRepository.modifyUserInfo(params).parseData
            // The new avatar URL comes from the request params, not from the response. It is
            // published only after the update call and its parsing return, and the parsed data is
            // discarded.
            headUrl.value = params.headUrl
        }
    }
}
