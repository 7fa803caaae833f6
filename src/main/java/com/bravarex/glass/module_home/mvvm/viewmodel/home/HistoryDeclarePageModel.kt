/*
 * Loads pages of history declarations with the same pattern: loadHistoryDeclareList derives
 * firstPage from timeStamp, then fetches through DeclareRepository inside launch and writes the
 * parsed page to historyDeclareList.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetHistoryDeclareListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.HistoryDeclareListBean
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository

/**
 * 历史申报页面数据加载ViewModel
 */
class HistoryDeclarePageModel : ViewModel() {
    val historyDeclareList = MutableLiveData<HistoryDeclareListBean>()
    var firstPage = true

    /*******************
     *  获取历史申报列表数据
     */
    fun loadHistoryDeclareList(params: GetHistoryDeclareListParams) {
        launch {
            // Example: a null or "" timeStamp gives firstPage = true, and any non-empty value
            // gives false. The flag is set before the fetch, so it is already current when
            // historyDeclareList changes.
            firstPage = TextUtils.isEmpty(params.timeStamp)
            historyDeclareList.value = DeclareRepository.getHistoryDeclareList(params).parseData
        }
    }
}
