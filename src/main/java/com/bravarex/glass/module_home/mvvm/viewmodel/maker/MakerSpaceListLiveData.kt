/*
 * Invoking MakerSpaceListLiveData() returns a new MutableLiveData of EnterpriseSpace lists, so
 * callers must share one instance.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseSpace

object MakerSpaceListLiveData : () -> MutableLiveData<List<EnterpriseSpace>>
        by { MutableLiveData<List<EnterpriseSpace>>() }
