/*
 * Loads a single message detail. loadMessageDetail runs the repository request through launch,
 * unwraps the response with parseData and posts the result to messageDetail for the screen to
 * observe.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean
import com.bravarex.glass.module_home.mvvm.model.repository.MessageRepository

class SystemMessageDetailModel : ViewModel() {
    val messageDetail = MutableLiveData<MessageDetailBean>()

    fun loadMessageDetail(param: GetMessageDetailParams) {
        // Each call starts a fresh request, and overlapping calls leave messageDetail holding
        // whichever result is posted last.
        launch {
            messageDetail.value = MessageRepository.getMessageDetail(param).parseData
        }
    }
}
