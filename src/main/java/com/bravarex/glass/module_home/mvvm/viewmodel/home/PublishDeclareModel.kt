/*
 * Exposes declaration publishing and the unprocessed-declaration lookup as LiveData: each method
 * launches a DeclareRepository call, reads the response's parseData and assigns it to its own
 * LiveData.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.PublishDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareUnProcessBean
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository

class PublishDeclareModel : ViewModel() {

    val publishData = MutableLiveData<Any>()

    val errorData = MutableLiveData<Any>()

    val unProcessDeclare = MutableLiveData<DeclareUnProcessBean>()

    /**
     * Reading this before publishDeclare's block has run throws
     * UninitializedPropertyAccessException; it is assigned before the request is sent.
     */
    lateinit var publishDeclareParams: PublishDeclareParams

    fun publishDeclare(params: PublishDeclareParams) {
        // The first lambda given to launch only sets errorData to null; requestUnProcessDeclare
        // passes none.
        launch({ errorData.value = null }) {
            publishDeclareParams = params
            publishData.value = DeclareRepository.publishDeclare(params).parseData
        }
    }

    fun requestUnProcessDeclare() {
        launch {
            unProcessDeclare.value = DeclareRepository.getUnprocessedDeclare().parseData
        }
    }

}
