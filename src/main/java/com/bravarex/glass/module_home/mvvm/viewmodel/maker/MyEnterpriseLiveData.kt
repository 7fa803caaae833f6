/*
 * Invoking MyEnterpriseLiveData() returns a new MutableLiveData of EnterpriseCard lists on every
 * call.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseCard

object MyEnterpriseLiveData: () -> MutableLiveData<List<EnterpriseCard>>
        by { MutableLiveData<List<EnterpriseCard>>() }
