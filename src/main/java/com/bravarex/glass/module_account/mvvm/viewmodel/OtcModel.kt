/*
 * Loads pay-password info and a token authorization through OtcRemoteRespository and publishes
 * each parsed bean on its own LiveData. Both requests run only inside the block handed to
 * CheckUtil.checkLogin(false), so nothing is fetched unless that check invokes the block.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.data.response.PayPasswordBean
import com.bravarex.glass.module_account.mvvm.model.data.response.TokenAuthBean
import com.bravarex.glass.module_account.mvvm.model.repository.OtcRemoteRespository

/**
 * description:交易场VM组件
 */
class OtcModel : ViewModel() {

    val payPasswordData = MutableLiveData<PayPasswordBean>()

    val tokenAuthData = MutableLiveData<TokenAuthBean>()

    fun requestPayPassword() {
        CheckUtil.checkLogin(false) {
            launch {
                payPasswordData.value = OtcRemoteRespository.getPayPasswordInfo().parseData
            }
        }
    }

    /**
     * This does not depend on requestPayPassword; the two can be called in any order, and each
     * writes only its own LiveData.
     */
    fun requestUserToken() {
        CheckUtil.checkLogin(false) {
            launch {
                tokenAuthData.value = OtcRemoteRespository.getTokenAuth().parseData
            }
        }
    }

}
