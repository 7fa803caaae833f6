/*
 * Backs the forgot-password flow before login by loading the area list, sending an SMS or voice
 * code, and setting a new login password. Each call runs inside launch, awaits a repository,
 * unwraps the reply with parseData and stores it in one MutableLiveData per operation. The getters
 * return these mutable holders themselves. Unlike GetModifyPwdCodeModel, none of these calls
 * passes an onFailure handler, so this class fills no error LiveData.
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
 *    desc: 获取验证码及设置密码(忘记密码)
 */
class ModifyPasswordModel : ViewModel() {


    fun getAreaList(): MutableLiveData<List<AreaBean>> = areaList
    fun getPasswordResult(): MutableLiveData<Any> = passwordResult
    fun getSmsResult(): MutableLiveData<Any> = smsResult
    fun getVoiceResult(): MutableLiveData<Any> = voiceResult


    private val areaList = MutableLiveData<List<AreaBean>>()
    private val passwordResult = MutableLiveData<Any>()
    private val smsResult = MutableLiveData<Any>()
    private val voiceResult = MutableLiveData<Any>()

    /**
     *  加载国家列表
     */
    fun loadAreaList() {
        // This call uses a block body, so it returns Unit, while the other methods return whatever
        // launch returns.
        launch {
            // The raw response is held in data and parsed on the next line, and each load replaces
            // the whole previous list.
            val data = AreaListRepository.getAreaList()
            getAreaList().value = data.parseData
        }
    }


    /**
     *  修改密码
     */
    fun modifyPassword(params: SetLoginPwdParams) = launch {
        // This uses the same PasswordRepository call as the after-login model, so both flows
        // submit SetLoginPwdParams the same way.
        getPasswordResult().value =
            PasswordRepository.setLoginPassword(params).parseData
    }

    /**
     *  发送线上短信验证码
     */
    fun sendSmsCodeBeforeLogin(params: SendSmsCodeBeforeLoginParams) = launch {
        // This uses the before-login endpoint, which takes SendSmsCodeBeforeLoginParams instead of
        // the after-login parameters.
        getSmsResult().value = SendCodeRepository.sendSmsCodeBeforeLogin(params)
            .parseData
    }

    /**
     *  发送语音验证码
     */
    fun sendVoiceCodeBeforeLogin(params: SendVoiceCodeBeforeLoginParams) = launch {
        // A repeated request overwrites voiceResult with the newest reply.
        getVoiceResult().value = SendCodeRepository.sendVoiceCodeBeforeLogin(params).parseData
    }

}
