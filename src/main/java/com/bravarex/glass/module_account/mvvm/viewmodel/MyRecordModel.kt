/*
 * Loads asset records page by page. Each request first notes whether it is the first page, then
 * loads the list and posts either the parsed result to recordListData or the error to errorData.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetAssetRecordListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.AssetRecordListBean
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository

/**
 * description:资产记录VM
 */
class MyRecordModel : ViewModel() {

    val recordListData = MutableLiveData<AssetRecordListBean>()

    val errorData = MutableLiveData<Throwable>()

    var firstPage = true

    fun requestRecordList(params: GetAssetRecordListParams) {
        // This is set before launch, so the flag already matches this request when its result or
        // error arrives.
        firstPage = TextUtils.isEmpty(params.timeStamp)
        // The first lambda receives the Throwable and stores it in errorData; if the repository
        // call throws, the assignment to recordListData never runs.
        launch({ errorData.value = it }) {
            recordListData.value = AssetRepository.getAssetRecordList(params).parseData
        }
    }
}
