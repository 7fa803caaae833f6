/*
 * Holds the verification flow's state as LiveData fields for views to observe, and each field is
 * written by exactly one method. Server calls run through the network module's launch and publish
 * the parsed result; these cover the status, the ID-number check and the final submission. Only
 * setAuth routes failures to errorLiveData. ID-card OCR and the police face check go through SDK
 * callbacks, which publish success and error on separate LiveData. authSetParams is a form object
 * kept on the model, while setAuth takes its form as an argument instead of reading this field.
 */
package com.bravarex.glass.module_auth.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.aip.fp.APIService
import com.baidu.aip.fp.OnResultListener
import com.baidu.aip.fp.exception.FaceException
import com.baidu.aip.fp.model.LivenessVsIdcardResult
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_auth.mvvm.model.data.request.AuthSetParams
import com.bravarex.glass.module_auth.mvvm.model.data.request.CheckAuthIdCardParams
import com.bravarex.glass.module_auth.mvvm.model.data.response.AuthStatusBean
import com.bravarex.glass.module_auth.mvvm.model.data.response.CheckAuthIdCardBean
import com.bravarex.glass.module_auth.mvvm.model.repository.AuthRepository

/**
 * 认证ViewModel
 */
class AuthModel : ViewModel() {

    /**
     * 创建实体表单参数
     */
    val authSetParams = AuthSetParams()

    /**
     * 用户认证状态
     */
    val authStatusLiveData = MutableLiveData<AuthStatusBean>()

    /**
     * 用户实名认证
     */
    val checkIdCardLiveData = MutableLiveData<CheckAuthIdCardBean>()

    /**
     * 设置实名认证
     */
    val setAuthLiveData = MutableLiveData<Any>()

    /**
     * 错误信息
     */
    val errorLiveData = MutableLiveData<Throwable?>()

    /**
     * OCR识别结果
     */
    val idCardResultLiveData = MutableLiveData<IDCardResult>()

    /**
     * OCR识别错误
     */
    val ocrErrorLiveData = MutableLiveData<OCRError>()

    /**
     * 人脸公安校验结果文件路径
     */
    val filePathLiveData = MutableLiveData<String>()
    /**
     * 人脸公安校验结果
     */
    val livenessResultLiveData = MutableLiveData<LivenessVsIdcardResult>()

    /**
     * 人脸活体检测和公安校验错误
     */
    val faceErrorLiveData = MutableLiveData<FaceException>()

    /**
     * 获取认证状态
     */
    fun getAuthStatus() {
        // No onFailure is given here, unlike setAuth, so a failure never reaches errorLiveData.
        launch {

            // AuthActivity observes this assignment to decide which fragment to show.
            authStatusLiveData.value = AuthRepository
                .getAuthStatus()
                .parseData


        }
    }

    /**
     * 校验实名证件号码
     */
    fun checkAuthIdCard(param: CheckAuthIdCardParams) {
        launch {
            // No failure handler is passed, so errors from this check never reach errorLiveData.
            checkIdCardLiveData.value=AuthRepository
                .checkAuthIdCard(param)
                .parseData
        }
    }

    /**
     * OCR识别
     */
    fun recognizeIdCard(context: Context, param: IDCardParams) {
        launch {
            // The application context is passed so the OCR singleton is never handed an activity.
            OCR.getInstance(context.applicationContext)
                .recognizeIDCard(param, object : com.baidu.ocr.sdk.OnResultListener<IDCardResult> {
                    // A null result is published as is, so observers must handle null.
                    override fun onResult(result: IDCardResult?) {
                        idCardResultLiveData.value = result
                    }

                    override fun onError(error: OCRError) {
                        ocrErrorLiveData.value = error
                    }
                })
        }
    }

    /**
     * 公安校验
     */
    fun verifyPolice(name: String, idCard: String, filePath: String) {
        APIService.getInstance()
            .policeVerify(name, idCard, filePath, object : OnResultListener<LivenessVsIdcardResult> {
                override fun onResult(result: LivenessVsIdcardResult?) {
                    // The path is set before the result, so an observer of livenessResultLiveData
                    // can already read the matching file path.
                    filePathLiveData.value = filePath
                    livenessResultLiveData.value = result
                }

                override fun onError(error: FaceException?) {
                    faceErrorLiveData.value = error
                }
            })
    }

    /**
     * 设置实名认证
     * @param timeStamp Long 时间戳
     * @param param AuthSetParams 表单参数实体类
     */
    fun setAuth(phone:String,timeStamp: Long, param: AuthSetParams) {
        // This is the only call that passes onFailure, which publishes the throwable to
        // errorLiveData; on success the parsed body goes to setAuthLiveData.
        launch(onFailure = {
            errorLiveData.value=it
        }) {
            setAuthLiveData.value= AuthRepository
                .setAuth(phone, timeStamp, param)
                .parseData


        }
    }

}
