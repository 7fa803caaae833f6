/*
 * Invoking EnterpriseDetailLiveData() returns a new MutableLiveData holding one EnterpriseDetail
 * per call.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail

object EnterpriseDetailLiveData : () -> MutableLiveData<EnterpriseDetail>
        by { MutableLiveData<EnterpriseDetail>() }
