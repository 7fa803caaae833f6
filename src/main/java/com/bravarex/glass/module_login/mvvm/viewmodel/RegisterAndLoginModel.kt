/*
 * Holds the input and result state for a login-or-register screen as LiveData fields. Each public
 * method starts a coroutine through launch, calls one repository, and writes the parsed response
 * into the LiveData field that belongs to that request, so the view observes results instead of
 * receiving return values. The fields do not depend on each other, and the methods can be called
 * in any order.
 */
package com.bravarex.glass.module_login.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_widget.LoadingDialog
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckAccountLoginInfoParams
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckCaptchaParams
import com.bravarex.glass.module_login.mvvm.model.data.request.LoginBaseOnAutoRegisterParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CaptchaBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckAccountLoginInfoBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckCaptchaBean
import com.bravarex.glass.module_login.mvvm.model.repository.AreaListRepository
import com.bravarex.glass.module_login.mvvm.model.repository.CaptchaRepository
import com.bravarex.glass.module_login.mvvm.model.repository.RegisterAndLoginRepository
import com.bravarex.glass.module_login.mvvm.model.repository.SendCodeRepository

class RegisterAndLoginModel : ViewModel() {

    /**
     * The area code starts as "86", while the other text inputs start empty rather than null.
     */
    val areaLiveData = MutableLiveData("86")
    val phone = MutableLiveData("")
    val emailLiveData = MutableLiveData("")
    val password = MutableLiveData("")
    val loginParams = MutableLiveData<LoginBaseOnAutoRegisterParams>()
    val loginResult = MutableLiveData<LoginBaseOnAutoRegisterBean>()
    val accountCheckResult = MutableLiveData<CheckAccountLoginInfoBean>()
    /**
     * Typed as Any? so that any parsed payload, including null, can be posted here; the same holds
     * for voiceCodeResult.
     */
    val smsCodeResult = MutableLiveData<Any?>()
    val voiceCodeResult = MutableLiveData<Any?>()
    val areaList = MutableLiveData<List<AreaBean>>()
    val captchaResult = MutableLiveData<CaptchaBean>()
    val captchaCheckResult = MutableLiveData<CheckCaptchaBean>()
    val captchaKey = MutableLiveData("")
    val captcha = MutableLiveData("")

    fun checkAccountLoginInfo(params: CheckAccountLoginInfoParams) {
        launch {
            accountCheckResult.value = RegisterAndLoginRepository.checkAccountLoginInfo(params).parseData
        }
    }

    fun checkCaptcha(params: CheckCaptchaParams) {
        launch {
            // The key and text are stored before the suspending check, so they keep the submitted
            // values even when the request fails and captchaCheckResult is never set.
            captchaKey.value = params.captchaKey
            captcha.value = params.captcha
            captchaCheckResult.value = CaptchaRepository.checkCaptcha(params).parseData
        }
    }

    fun loadCaptcha() {
        launch {
            captchaResult.value = CaptchaRepository.getCaptcha().parseData
        }
    }

    fun login(params: LoginBaseOnAutoRegisterParams) {
        // The dialog is built on whichever activity is on top when login is called, not when the
        // coroutine runs.
        val dialog = LoadingDialog(ActivityUtils.getTopActivity())
        // Errors are ignored; the loading dialog is dismissed once the request completes
        launch({ }, {
            dialog.dismiss()
        }) {
            dialog.show()
            // The submitted params are published before the request, so observers can read them
            // even when loginResult is never set.
            loginParams.value = params
            loginResult.value = RegisterAndLoginRepository.loginBaseOnAutoRegister(params).parseData
        }
    }

    fun sendSmsCodeBeforeLogin(params: SendSmsCodeBeforeLoginParams) {
        launch {
            smsCodeResult.value = SendCodeRepository.sendSmsCodeBeforeLogin(params).parseData
        }
    }

    fun sendVoiceCodeBeforeLogin(params: SendVoiceCodeBeforeLoginParams) {
        launch {
            voiceCodeResult.value = SendCodeRepository.sendVoiceCodeBeforeLogin(params).parseData
        }
    }

    fun loadAreaList() {
        launch {
            areaList.value = AreaListRepository.getAreaList().parseData
        }
    }

}
