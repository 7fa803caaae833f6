/*
 * Fetches one asset record's details for the given GetAssetRecordItemParams and posts the parsed
 * AssetRecordItemBean to assetRecordDetail.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetAssetRecordItemParams
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.AssetRecordItemBean
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository

class MyRecordDetailModel : ViewModel() {

    /**
     * Holds only the latest result, because each call overwrites it; with overlapping calls,
     * whichever request assigns last wins.
     */
    val assetRecordDetail = MutableLiveData<AssetRecordItemBean>()

    fun requestAssetRecordDetail(param: GetAssetRecordItemParams) {
        launch {
            assetRecordDetail.value = AssetRepository.getAssetRecordItem(param).parseData
        }
    }
}
