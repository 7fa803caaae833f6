/*
 * Each RevokeResultLiveData() call builds a separate, untyped MutableLiveData.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import androidx.lifecycle.MutableLiveData

object RevokeResultLiveData: () -> MutableLiveData<Any>
        by { MutableLiveData<Any>() }
