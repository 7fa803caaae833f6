/*
 * Holds the recommended city list and a refresh signal for observers. Only refresh() can write the
 * signal, and outside code reads it through refreshState. loadRecommendedCities sets cities to
 * null on failure, so observers must handle null as well as a list.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.repository.GroupRepository

/**
 * 功能描述：城市ViewModel
 */
class GroupCityModel : ViewModel() {

    // 刷新信号
    private val refreshSignal: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val refreshState: LiveData<Any> = refreshSignal // 需要刷新时被观察

    // 推荐城市
    val cities = MutableLiveData<List<CityBean>>()

    fun loadRecommendedCities() {
        launch(block = {
            cities.value = GroupRepository.getCityList().parseData.array
        }, onFailure =  {
            it.printStackTrace()
            cities.value = null
        })
    }

    /**
     * Sets Unit on every call, and LiveData does not drop repeated equal values, so observers are
     * notified each time.
     */
    fun refresh() {
        refreshSignal.value = Unit
    }
}
