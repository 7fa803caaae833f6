/*
 * Invoking EnterpriseScopeLiveData() returns a new MutableLiveData of EnterpriseScope lists, so
 * callers must share one instance.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseScope

object EnterpriseScopeLiveData: () -> MutableLiveData<List<EnterpriseScope>>
        by { MutableLiveData<List<EnterpriseScope>>() }
