/*
 * Invoking EnterpriseTokenLiveData() returns a new MutableLiveData holding one EnterpriseToken per
 * call.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseToken

object EnterpriseTokenLiveData: () -> MutableLiveData<EnterpriseToken>
        by { MutableLiveData<EnterpriseToken>() }
