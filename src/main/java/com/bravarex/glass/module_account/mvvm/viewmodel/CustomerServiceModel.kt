/*
 * Fetches customer service data through CustomerServiceRepository and publishes the parsed result
 * on customerServiceData, also recording whether the request was for a first page so observers can
 * tell a fresh load from a follow-on page.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.data.request.GetCustomerServiceParams
import com.bravarex.glass.module_account.mvvm.model.data.response.CustomerSerViceBean
import com.bravarex.glass.module_account.mvvm.model.repository.CustomerServiceRepository

class CustomerServiceModel : ViewModel() {

    val customerServiceData = MutableLiveData<CustomerSerViceBean>()

    /**
     * True when the latest request had a null or empty timeStamp; any non-empty timeStamp makes it
     * false.
     */
    var firstPage = true

    fun requestCustomerService(params: GetCustomerServiceParams) {
        launch {
            // This is set inside the launch block, so it changes only when that block runs.
            firstPage = TextUtils.isEmpty(params.timeStamp)
            customerServiceData.value = CustomerServiceRepository.getCustomerService(
                params
            ).parseData
        }
    }
}
