/*
 * Invoking ChainProcessLiveData() returns a new MutableLiveData of ChainStatus lists on every
 * call.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.ChainStatus

object ChainProcessLiveData: () -> MutableLiveData<List<ChainStatus>>
    by { MutableLiveData<List<ChainStatus>>() }
