/*
 * Holds the state of a set-login-password screen in LiveData: an area code that starts as "86",
 * plus phone, email and code text, and one holder each for the area list, the SMS-send, voice-send
 * and set-password results. Each action method hands its params to a repository object inside
 * launch, then stores the parseData value in its matching holder for observers to read. No call
 * here depends on another, so sending a code and setting the password can run in any order.
 */
package com.bravarex.glass.module_login.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean
import com.bravarex.glass.module_login.mvvm.model.repository.AreaListRepository
import com.bravarex.glass.module_login.mvvm.model.repository.PasswordRepository
import com.bravarex.glass.module_login.mvvm.model.repository.SendCodeRepository

/**
 * 设置登陆密码
 */
class SetPasswordModel : ViewModel() {

    /**
     * Starts as "86" rather than empty, so an area code is present before loadAreaList returns;
     * nothing here fills it from the list.
     */
    val areaLiveData = MutableLiveData("86")
    private val phone = MutableLiveData("")
    val emailLiveData = MutableLiveData("")
    val code = MutableLiveData("")

    private val passwordResult = MutableLiveData<Any>()
    private val smsCodeResult = MutableLiveData<Any>()
    private val voiceCodeResult = MutableLiveData<Any>()
    private val areaList = MutableLiveData<List<AreaBean>>()

    /**
     * These getters hand out the mutable instances themselves, so callers can write into the
     * private holders as well as observe them.
     */
    fun getPhone(): MutableLiveData<String> = phone
    fun getPasswordResult(): MutableLiveData<Any> = passwordResult
    fun getSmsCodeResult(): MutableLiveData<Any> = smsCodeResult
    fun getVoiceCodeResult(): MutableLiveData<Any> = voiceCodeResult
    fun getAreaList(): MutableLiveData<List<AreaBean>> = areaList

    fun loadAreaList() {
        launch {
            val response = AreaListRepository.getAreaList()
            // Each call replaces the whole list with whatever parseData yields for this response.
            areaList.value = response.parseData
        }
    }

    /**发送验证码(登陆前) 短信验证*/
    fun sendSmsCodeBeforeLogin(params: SendSmsCodeBeforeLoginParams) {
        launch {
            // Each call overwrites the earlier result, so an observer sees only the latest send.
            smsCodeResult.value =
                SendCodeRepository.sendSmsCodeBeforeLogin(params).parseData
        }
    }

    /**发送验证码(登陆前) 语音验证*/
    fun sendVoiceCodeBeforeLogin(params: SendVoiceCodeBeforeLoginParams) {
        launch {
            voiceCodeResult.value =
                SendCodeRepository.sendVoiceCodeBeforeLogin(params).parseData
        }
    }

    //设置或更新登录密码
    fun setPassword(params: SetLoginPwdParams) {
        launch {
            // Holds only the parsed value; nothing here checks it before storing.
            passwordResult.value = PasswordRepository.setLoginPassword(params).parseData
        }
    }
}
