/*
 * Loads share information from ShareRepository inside a coroutine started by launch, and exposes
 * the parsed result through the shareInfo LiveData.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.repository.ShareRepository

class ShareModel : ViewModel() {

    val shareInfo = MutableLiveData<ShareInfoBean>()

    /**
     * Unlike loadInviteList, this passes no error handler to launch, and each call starts another
     * request.
     */
    fun loadShareInfo() {
        launch {
            shareInfo.value = ShareRepository.getShareInfo().parseData
        }
    }

}
