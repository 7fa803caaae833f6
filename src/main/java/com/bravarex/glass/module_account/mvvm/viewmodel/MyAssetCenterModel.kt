/*
 * Loads the pick-out address list from AssetRepository and exposes the parsed list through
 * pickOutAddressList.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressBean
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository

class MyAssetCenterModel : ViewModel() {

    val pickOutAddressList = MutableLiveData<List<PickOutAddressBean>>()

    fun requestPickOutAddressList() {
        // No error callback is passed here, unlike MyRecordModel, so this class posts nothing on
        // failure.
        launch {
            pickOutAddressList.value =
                AssetRepository.getPickOutAddressList().parseData
        }
    }
}
