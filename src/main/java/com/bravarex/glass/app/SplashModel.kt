/*
 * Holds the splash navigation signal: each call starts a coroutine under the shared job that waits
 * 1500 ms off the main thread, then posts null on the main thread to notify observers.
 */
package com.bravarex.glass.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashModel : ViewModel() {
    val job = Job()
    val liveData = MutableLiveData<Any?>()

    fun gotoHomeActivity() {
        CoroutineScope(job).launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(1500)
            }
            liveData.value = null
        }
    }
}
