/*
 * Forwards a declaration: forwardDeclare hands the params to DeclareRepository inside launch and
 * sets forwardResult to the parsed response, which callers observe to learn the outcome.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.ForwardDeclareParams
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository

/**
 * 转发申报
 */
class ForwardDeclareModel : ViewModel() {
    // 转发申报结果
    val forwardResult = MutableLiveData<Any>()

    fun forwardDeclare(params: ForwardDeclareParams) {
        launch {
            // No checks run on params here; whatever is passed goes straight to the repository.
            forwardResult.value = DeclareRepository.forwardDeclare(params).parseData
        }
    }
}
