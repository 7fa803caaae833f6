/*
 * Lets a logged-in user request an SMS or voice verification code and submit a new login password.
 * Each request runs inside the network module's launch helper, which awaits a repository call. The
 * reply is unwrapped with parseData and stored in its own MutableLiveData, which the screen reads
 * through the matching getter. The SMS and voice requests pass an onFailure handler that stores
 * the Throwable in a separate error LiveData; the password request passes none.
 */
package com.bravarex.glass.module_login.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.model.repository.PasswordRepository
import com.bravarex.glass.module_login.mvvm.model.repository.SendCodeRepository

/**
 *    desc: 获取验证码及设置密码
 */
class GetModifyPwdCodeModel : ViewModel() {


    fun getPasswordResult(): MutableLiveData<Any> = passwordResult
    fun getSmsError(): MutableLiveData<Throwable> = smsError
    fun getSmsResult(): MutableLiveData<Any> = smsResult
    fun getVoiceError(): MutableLiveData<Throwable> = voiceError
    fun getVoiceResult(): MutableLiveData<Any> = voiceResult


    private val passwordResult = MutableLiveData<Any>()
    private val smsError = MutableLiveData<Throwable>()
    private val smsResult = MutableLiveData<Any>()
    private val voiceError = MutableLiveData<Throwable>()
    private val voiceResult = MutableLiveData<Any>()

    /**
     *  修改密码
     */
    fun modifyPassword(params: SetLoginPwdParams) = launch {
        // Each reply replaces the previous value, and LiveData keeps only the latest one, so a
        // screen that starts observing later sees just the last reply.
        getPasswordResult().value =
            PasswordRepository.setLoginPassword(params).parseData
    }

    /**
     *  发送线上短信验证码
     */
    fun sendSmsCode(params: SendSmsCodeAfterLoginParams) {
        // Failures go to smsError rather than smsResult, so a screen must observe both to know
        // when a request has finished.
        val errorFunction: (Throwable) -> Unit = { ex ->
            getSmsError().value = ex
        }
        launch(onFailure = errorFunction) {
            getSmsResult().value = SendCodeRepository.sendSmsCodeAfterLogin(params).parseData
        }
    }

    /**
     *  发送语音验证码
     */
    fun sendVoiceCode(params: SendVoiceCodeAfterLoginParams) {
        // This mirrors the SMS path: voice failures land in voiceError, and voiceResult stays
        // unchanged.
        val errorFunction: (Throwable) -> Unit = { ex ->
            getVoiceError().value = ex
        }
        launch(onFailure = errorFunction) {
            getVoiceResult().value = SendCodeRepository.sendVoiceCodeAfterLogin(params).parseData
        }
    }

}
