/*
 * Each EditChainLiveData() call builds a separate, untyped MutableLiveData.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData

object EditChainLiveData: () -> MutableLiveData<Any>
        by { MutableLiveData<Any>() }
