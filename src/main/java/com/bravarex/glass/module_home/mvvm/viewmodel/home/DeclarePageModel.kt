/*
 * Loads the home declaration list. loadDeclareList first records in firstPage whether this request
 * is for the first page. It then fetches through DeclareRepository inside launch and posts the
 * parsed result to declareList, where observers can pair it with firstPage.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareListBean
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository

/**
 * 申报页面数据加载ViewModel(含首页数据加载)
 */
class DeclarePageModel : ViewModel() {
    // 首页
    val declareList = MutableLiveData<DeclareListBean>()

    /**
     * Set on each load from params.timeStamp; observers of declareList read it together with the
     * posted list.
     */
    var firstPage = true


    /*******************
     *  获取首页申报列表数据
     */
    fun loadDeclareList(params: GetContentListParams) {
        launch {
            // 没有时间戳时表示请求第一页
            firstPage = TextUtils.isEmpty(params.timeStamp)
            // Assigned after firstPage is updated, so an observer reacting to the new list already
            // sees the page flag for this request.
            declareList.value = DeclareRepository.getDeclareList(params).parseData

        }
    }
}
