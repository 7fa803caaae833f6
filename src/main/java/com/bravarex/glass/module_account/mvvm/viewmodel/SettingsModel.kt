/*
 * Fetches app update information from AccountRepository in a coroutine started by the launch
 * helper, and publishes the parsed result through appUpdateInfo for observers.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_basemodel.model.module_account.response.AppUpdateInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.repository.AccountRepository

class SettingsModel : ViewModel() {

    val appUpdateInfo = MutableLiveData<AppUpdateInfoBean>()

    /**
     * Each call issues a fresh request and passes no error handler to launch.
     */
    fun requestAppUpdateInfo() {
        launch {
            appUpdateInfo.value = AccountRepository.getAppUpdateInfo().parseData
        }
    }

}
