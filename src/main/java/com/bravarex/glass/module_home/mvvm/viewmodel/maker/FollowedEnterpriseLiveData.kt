/*
 * Invoking FollowedEnterpriseLiveData() returns a new MutableLiveData of EnterpriseCard lists, so
 * callers must share one instance.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseCard

object FollowedEnterpriseLiveData: () -> MutableLiveData<List<EnterpriseCard>>
        by { MutableLiveData<List<EnterpriseCard>>() }
