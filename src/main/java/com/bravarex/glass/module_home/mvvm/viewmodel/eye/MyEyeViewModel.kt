/*
 * Exposes eye-member and eye-record operations as LiveData, each loaded through MyEyeRepository
 * inside launch and unwrapped with parseData. Every public result is a read-only view over a
 * private MutableLiveData, created only on first access through a lazy delegate. Most operations
 * call showLoading before launching and hideLoading in the completion lambda, but the month and
 * year loaders skip the indicator. Saving a record takes two steps: local images are uploaded to
 * OSS, their URLs are written back into the params, and only then is the edit request sent.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.eye

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bravarex.glass.lib_base.LoadingViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.lib_oss.uploadEyeProfile
import com.bravarex.glass.module_home.mvvm.model.data.eye.EditEyeProfileParams
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeMember
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfile
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfileDetail
import com.bravarex.glass.module_home.mvvm.model.repository.MyEyeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyEyeViewModel: LoadingViewModel() {

    /**
     * The lazy holder is kept as its own property so the MutableLiveData is built only when the
     * delegate or the public getter first reads it.
     */
    private val memberListLazy = lazy { MutableLiveData<List<EyeMember>?>() }
    private val memberListData by memberListLazy
    val memberListResult: LiveData<List<EyeMember>?> get() = memberListData

    private val addMemberLazy = lazy { MutableLiveData<Any?>() }
    private val addMemberData by addMemberLazy
    val addMemberResult: LiveData<Any?> get() = addMemberData

    private val profileListLazy = lazy { MutableLiveData<List<EyeProfile>?>() }
    private val profileListData by profileListLazy
    val profileListResult: LiveData<List<EyeProfile>?> get() = profileListData

    private val profileDetailLazy = lazy { MutableLiveData<EyeProfileDetail?>() }
    private val profileDetailData by profileDetailLazy
    val profileDetailResult: LiveData<EyeProfileDetail?> get() = profileDetailData

    private val editProfileLazy = lazy { MutableLiveData<Any?>() }
    private val editProfileData by editProfileLazy
    val editProfileResult: LiveData<Any?> get() = editProfileData

    private val monthDataLazy = lazy { MutableLiveData<List<List<Int>>>() }
    private val monthData by monthDataLazy
    val monthDataResult: LiveData<List<List<Int>>> get() = monthData

    private val yearDataLazy = lazy { MutableLiveData<List<List<Int>>>() }
    private val yearData by yearDataLazy
    val yearDataResult: LiveData<List<List<Int>>> get() = yearData

    private val allChainResultLazy = lazy { MutableLiveData<Any?>() }
    private val allChainData by allChainResultLazy
    val allChainResult: LiveData<Any?> get() = allChainData

    private val chainResultLazy = lazy { MutableLiveData<Any?>() }
    private val chainData by chainResultLazy
    val chainResult: LiveData<Any?> get() = chainData

    /**
     * 添加成员
     */
    fun addMember(name: String, sex: Int, birthday: String) {
        showLoading()
        // Posts the parsed response as it is, so a null parse result reaches observers as null.
        launch(onComplete = { hideLoading() }) { addMemberData.value = MyEyeRepository.addEyeProfile(name, sex, birthday).parseData }
    }

    /**
     * 记录列表
     */
    fun loadProfileList(eyeId: String, timeStamp: String) {
        showLoading()
        // Passes a lambda that resets the list to null, alongside hideLoading in the completion
        // slot.
        launch({ profileListData.value = null }, { hideLoading() }) {
            val resp = MyEyeRepository.getEyeProfileList(eyeId, 10, timeStamp).parseData
            // A null response or missing array becomes an empty list, so observers can tell it
            // apart from the null set by the first lambda.
            profileListData.value = resp?.array ?: listOf()
        }
    }

    /**
     * 成员列表
     */
    fun loadMemberList(timeStamp: String) {
        showLoading()
        launch({ memberListData.value = null }, { hideLoading() }) {
            val resp = MyEyeRepository.getEyeMemberList(10, timeStamp).parseData
            memberListData.value = resp?.array ?: listOf()
        }
    }

    /**
     * 记录详情
     */
    fun loadProfileDetail(recordId: String) {
        showLoading()
        launch(onComplete = { hideLoading() }) { profileDetailData.value = MyEyeRepository.getEyeProfileDetail(recordId).parseData }
    }

    /**
     * 编辑记录
     */
    fun saveEyeProfile(context: Context, params: EditEyeProfileParams) {
        showLoading()
        launch(onComplete = { hideLoading() }) {
            // Must finish before editEyeProfile because it replaces local paths in params.eyeImage
            // with uploaded URLs. If an upload fails, the exception ends the block and no edit
            // request is sent.
            uploadImages(context, params)
            editProfileData.value = MyEyeRepository.editEyeProfile(params).parseData
        }
    }

    /**
     * 上传本地图片，已是 http 地址的保留原样，并把结果写回 params
     */
    private suspend fun uploadImages(context: Context, params: EditEyeProfileParams) {
        // Runs the uploads off the main thread, and the caller posts to LiveData only after this
        // returns.
        withContext(Dispatchers.IO) {
            val ossModel = OssModel(context, null)
            val imgList: MutableList<String> = java.util.ArrayList()
            for (i in 0 until params.eyeImage.size) {
                // An entry beginning with "http" is kept as already uploaded. For example, one
                // remote URL plus one local path becomes that URL plus the URL returned for the
                // path, in the same order.
                if (!params.eyeImage[i].startsWith("http")) {
                    val url = ossModel.uploadEyeProfile(params.eyeImage[i])
                    if (url != null) {
                        imgList.add(url)
                    } else {
                        // A failed upload ends the loop early, leaving params.eyeImage unchanged.
                        throw NullPointerException()
                    }
                } else {
                    imgList.add(params.eyeImage[i])
                }
            }
            // Replaces the list only after every entry has been handled.
            params.eyeImage = imgList
        }
    }

    fun loadMonthData(eyeId:String) {
        // Fills monthDataResult from getEyeAuthIds without the loading indicator, and a null
        // result becomes an empty list.
        launch { monthData.value = MyEyeRepository.getEyeAuthIds(eyeId).parseData?.array ?: listOf() }
    }

    fun loadYearData(eyeId:String) {
        // Works like loadMonthData but reads getEyeSharedIds into yearDataResult.
        launch { yearData.value = MyEyeRepository.getEyeSharedIds(eyeId).parseData?.array ?: listOf() }
    }

    fun uploadChain(recordId:String) {
        showLoading()
        // Posts the deleteEyeProfile result for recordId to chainResult.
        launch(onComplete = { hideLoading() }) { chainData.value = MyEyeRepository.deleteEyeProfile(recordId).parseData }
    }

    fun uploadChainAll(eyeId:String) {
        showLoading()
        // Posts the unbindEye result for eyeId to allChainResult.
        launch(onComplete = { hideLoading() }) { allChainData.value = MyEyeRepository.unbindEye(eyeId).parseData }
    }
}
