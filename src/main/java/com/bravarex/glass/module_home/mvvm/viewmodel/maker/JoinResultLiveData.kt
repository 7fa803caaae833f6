/*
 * Each JoinResultLiveData() call builds a separate, untyped MutableLiveData.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData

object JoinResultLiveData: () -> MutableLiveData<Any>
        by { MutableLiveData<Any>() }
