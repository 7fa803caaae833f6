/*
 * ViewModel that publishes Loading states through a read-only LiveData, backed by a lazily created
 * MutableLiveData.
 */
package com.bravarex.glass.lib_base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Loading ViewModel
 *
 * @property loading LiveData<Loading>
 */
open class LoadingViewModel : ViewModel() {
    private val loadingDelegate = lazy { MutableLiveData<Loading>() }
    private val mutableLoading by loadingDelegate
    /**
     * Reading mutableLoading here forces the lazy value at construction.
     */
    val loading: LiveData<Loading> = mutableLoading

    fun hideLoading() {
        // Uses setValue, so these methods must be called on the main thread.
        this.mutableLoading.value = Loading(loading = false, cancelable = true)
    }

    fun showLoading() {
        this.mutableLoading.value = Loading(loading = true, cancelable = true)
    }

    fun showLoading(cancelable: Boolean) {
        this.mutableLoading.value = Loading(loading = true, cancelable = cancelable)
    }
}
