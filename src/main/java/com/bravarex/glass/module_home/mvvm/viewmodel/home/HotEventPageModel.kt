/*
 * Loads the latest hot events: loadHotEvents fetches through HotEventRepository inside launch and
 * posts the parsed list to hotEventList.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean
import com.bravarex.glass.module_home.mvvm.model.repository.HotEventRepository

/**
 * 最新页面数据加载ViewModel
 */
class HotEventPageModel : ViewModel() {

    /**
     * Holds the whole list from each fetch; a new load replaces the previous value rather than
     * adding to it.
     */
    val hotEventList = MutableLiveData<List<HotEventBean>>()

    var firstPage = true


    /*******************
     *  获取首页最新数据
     */
    fun loadHotEvents(params: GetContentListParams) {
        launch {
            // 请求不使用传入的参数
            hotEventList.value = HotEventRepository.getHotEvents().parseData
        }
    }

}
