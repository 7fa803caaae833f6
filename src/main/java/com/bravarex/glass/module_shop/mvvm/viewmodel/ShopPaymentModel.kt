/*
 * Sends the payment SMS code and runs the resend countdown that the UI observes. sendSmsCode
 * requests a code through the repository, publishes the parsed result on sendSmsCode and only then
 * starts the countdown. The countdown publishes the remaining seconds on residueTime and flips
 * countFinish from false to true when it ends. Views read only the LiveData getters, and only this
 * class writes the values.
 */
package com.bravarex.glass.module_shop.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_shop.mvvm.model.repository.SendCodeRepository

import kotlinx.coroutines.delay

/**
 * Describe:支付短信验证码发送及倒计时
 */
class ShopPaymentModel : ViewModel() {

    private val _sendSmsCodeLiveData by lazy { MutableLiveData<Any?>() }
    val sendSmsCode: LiveData<Any?> = _sendSmsCodeLiveData

    private val _residueTime by lazy { MutableLiveData<Int>() }
    val residueTime: LiveData<Int> = _residueTime

    private val _countFinish by lazy { MutableLiveData<Boolean>() }
    val countFinish: LiveData<Boolean> = _countFinish

    private fun startCountdown() {
        launch {
            _countFinish.value = false
            // 定义60倒数
            for (i in 0 until 60) {
                // Emits 60 down to 1 and never 0. For example, i = 59 gives 1, followed by the
                // last one-second wait before countFinish becomes true.
                _residueTime.value = 60 - i
                delay(1000)
            }
            _countFinish.value = true
        }
    }

    fun sendSmsCode() {
        // The first lambda given to launch clears sendSmsCode to null. If sendCode or parseData
        // throws, startCountdown is never reached.
        launch({ _sendSmsCodeLiveData.value = null }) {
            _sendSmsCodeLiveData.value = SendCodeRepository.sendCode().parseData
            startCountdown()
        }
    }
}
