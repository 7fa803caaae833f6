/*
 * A view model that loads and updates enterprise and maker-space data through EnterpriseRepository
 * and publishes each result through a LiveData that screens observe. Each public method starts a
 * coroutine with the base class's launch, awaits one repository call, unwraps it with parseData
 * and writes the result into its own private MutableLiveData, which is exposed as a read-only
 * LiveData. Longer actions bracket the call with showLoading and hideLoading, the latter passed to
 * launch as the completion lambda. The aliased import lets the private uploadImage call the
 * package-level uploadImage function without calling itself.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.maker

import com.bravarex.glass.module_home.mvvm.viewmodel.maker.uploadImage as uploadImageBody
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bravarex.glass.lib_base.LoadingViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.IssueTokenParams
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.MakerSpaceParams
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.ChainStatus
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseCard
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseComment
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseScope
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseSpace
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseToken
import com.bravarex.glass.module_home.mvvm.model.repository.EnterpriseRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MakerSpaceModel : LoadingViewModel() {
    /**
     * The public field is initialised from this lazy property, so reading it there creates the
     * MutableLiveData when the model is constructed, and both names refer to the same instance.
     */
    private val enterpriseDetailData by lazy { MutableLiveData<EnterpriseDetail>() }
    val enterpriseDetailLiveData: LiveData<EnterpriseDetail> = enterpriseDetailData

    /**
     * The list type is nullable so that null and an empty list can mean different things to
     * observers, as set in loadMakerSpaces.
     */
    private val makerSpaceListData by lazy { MutableLiveData<List<EnterpriseSpace>?>() }
    val makerSpaceLiveData: LiveData<List<EnterpriseSpace>?> = makerSpaceListData

    /**
     * The result holders typed Any? carry whatever parseData returns; observers only learn that a
     * call finished, not a typed payload.
     */
    private val followResultData by lazy { MutableLiveData<Any?>() }
    val followResultLiveData: LiveData<Any?> = followResultData

    private val thumbUpResultData by lazy { MutableLiveData<Any?>() }
    val thumbUpResultLiveData: LiveData<Any?> = thumbUpResultData

    private val commentListData by lazy { MutableLiveData<List<EnterpriseComment>>() }
    val commentListLiveData: LiveData<List<EnterpriseComment>> = commentListData

    private val commentResultData by lazy { MutableLiveData<Any?>() }
    val commentResultLiveData: LiveData<Any?> = commentResultData

    private val myEnterpriseData by lazy { MutableLiveData<List<EnterpriseCard>?>() }
    val myEnterpriseLiveData: LiveData<List<EnterpriseCard>?> = myEnterpriseData

    private val followedEnterpriseData by lazy { MutableLiveData<List<EnterpriseCard>?>() }
    val followedEnterpriseLiveData: LiveData<List<EnterpriseCard>?> = followedEnterpriseData

    private val enterpriseScopeData by lazy { MutableLiveData<List<EnterpriseScope>>() }
    val enterpriseScopeLiveData: LiveData<List<EnterpriseScope>> = enterpriseScopeData

    private val revokeResultData by lazy { MutableLiveData<Any?>() }
    val revokeResultLiveData: LiveData<Any?> = revokeResultData

    private val joinResultData by lazy { MutableLiveData<Any?>() }
    val joinResultLiveData: LiveData<Any?> = joinResultData


    private val chainProcessData by lazy { MutableLiveData<List<ChainStatus>>() }
    val chainProcessLiveData: LiveData<List<ChainStatus>> = chainProcessData

    private val editChainData by lazy { MutableLiveData<Any>() }
    val editChainLiveData: LiveData<Any> = editChainData

    private val enterpriseTokenData by lazy { MutableLiveData<EnterpriseToken?>() }
    val enterpriseTokenLiveData: LiveData<EnterpriseToken?> = enterpriseTokenData

    private val issueTokenData by lazy { MutableLiveData<Any?>() }
    val issueTokenLiveData: LiveData<Any?> = issueTokenData

    /**
     * 获取上链进度
     * @param id String
     */
    fun loadChainProcess(id: String) {
        showLoading()
        // The first lambda given to launch stores an empty list, so on that path observers still
        // get a list and never a stale one.
        launch({
            chainProcessData.value = listOf()
        }, {
            hideLoading()
        }) {
            val response = EnterpriseRepository.getChainStatus(id)
            val data = response.parseData
            // A missing body or missing array becomes an empty list, so chainProcessLiveData never
            // holds null after a successful call.
            chainProcessData.value = data?.array ?: listOf()
        }

    }

    fun loadEnterpriseDetail(id: String) {
        launch {
            val response = EnterpriseRepository.getEnterpriseDetail(id)
            enterpriseDetailData.value = response.parseData
        }
    }

    /**
     * The Boolean parameter shadows the name showLoading, but a Boolean cannot be invoked, so
     * showLoading() below still resolves to the base class method.
     */
    fun loadEnterpriseScopes(showLoading: Boolean = true) {
        if (showLoading) {
            showLoading()
        }
        launch({
            enterpriseScopeData.value = listOf()
        }, {
            // The flag is checked again here so that hideLoading is only called when this method
            // called showLoading; a silent refresh leaves any other loading state alone.
            if (showLoading) {
                hideLoading()
            }
        }) {
            val response = EnterpriseRepository.getEnterpriseScopes()
            val data = response.parseData
            enterpriseScopeData.value = data?.array ?: listOf()
        }
    }

    /**
     * 获取企业代币
     * @param id String
     */
    fun loadEnterpriseToken(id: String) {
        showLoading()
        launch({
            // Clearing the token to null on this path stops observers from showing the token of an
            // earlier id.
            enterpriseTokenData.value = null
        }, {
            hideLoading()
        }) {
            val response = EnterpriseRepository.getEnterpriseToken(id)
            enterpriseTokenData.value = response.parseData
        }

    }

    /**
     * 发行代币
     * @param params IssueTokenParams
     */
    fun issueToken(params: IssueTokenParams) {
        showLoading()
        // Only the completion lambda is passed, so no value is reset here; issueTokenLiveData
        // keeps its previous value unless the call body runs.
        launch(onComplete = {
            hideLoading()
        }) {
            val response = EnterpriseRepository.issueToken(params)
            issueTokenData.value = response.parseData
        }

    }

    /**
     * 提交入驻申请
     * @param params MakerSpaceParams
     */
    fun joinMakerSpace(context: Context, params: MakerSpaceParams) {
        showLoading()
        launch(onComplete = {
            hideLoading()
        }) {
            // This suspends until the upload block returns, so the upload always finishes before
            // submitMakerSpace is called with the same params object, and any change the upload
            // makes to params is seen by the submission.
            uploadImage(context, params)
            val response = EnterpriseRepository.submitMakerSpace(params)
            joinResultData.value = response.parseData
        }
    }

    /**
     * 获取创客空间列表
     * @param shopClass String
     * @param time String
     * @param timeStamp String
     */
    fun loadMakerSpaces(shopClass: String, time: String, timeStamp: String) {
        launch({
            // Null here marks that the load did not deliver data, while a load with no array
            // produces an empty list; for example, an empty page gives listOf() and observers can
            // tell it apart from null.
            makerSpaceListData.value = null
        }) {
            val response =
                EnterpriseRepository.getEnterpriseSpaces(shopClass, time, timeStamp, 10)
            val data = response.parseData
            makerSpaceListData.value = data?.array ?: listOf()
        }
    }

    /**
     * 获取我的企业
     * @param timeStamp String
     */
    fun loadMyEnterprise(timeStamp: String) {
        // Same null-versus-empty scheme as loadMakerSpaces, without a loading indicator.
        launch({
            myEnterpriseData.value = null
        }) {
            val response = EnterpriseRepository.getEnterpriseCardList(timeStamp, 10)
            val data = response.parseData
            myEnterpriseData.value = data?.array ?: listOf()
        }
    }


    /**
     * 取消申请
     * @param id String
     */
    fun revokeApply(id: String) {
        // Loading is shown because revoking changes server state and the screen should wait for
        // revokeResultLiveData.
        showLoading()
        launch(onComplete = {
            hideLoading()
        }) {
            val response = EnterpriseRepository.deleteEnterprise(id)
            revokeResultData.value = response.parseData
        }
    }

    /**
     * 点赞企业
     * @param id String
     * @param type Int
     */
    fun thumbUpEnterprise(id: String, type: Int) {
        // The type value is passed straight to setEnterpriseType without checking, and no loading
        // indicator is shown.
        launch {
            val response = EnterpriseRepository.setEnterpriseType(id, type)
            thumbUpResultData.value = response.parseData
        }
    }

    /**
     * 上传图片
     * @param context Context
     * @param params MakerSpaceParams
     */
    private suspend fun uploadImage(context: Context, params: MakerSpaceParams) {
        // withContext moves the upload onto the IO dispatcher and returns to the caller's
        // dispatcher afterwards, so joinMakerSpace sets joinResultData back on its launching
        // context.
        withContext(Dispatchers.IO) {
            uploadImageBody(context, params)
        }
    }

    /**
     * 提交评论
     * @param id String
     * @param content String
     */
    fun comment(id: String, content: String) {
        // No reset lambda is given, so commentResultLiveData keeps its last value until a new
        // result arrives.
        launch {
            val response = EnterpriseRepository.submitEnterpriseContent(id, content)
            commentResultData.value = response.parseData
        }

    }

    /**
     * 获取评论列表
     * @param id String
     * @param timeStamp String
     */
    fun loadCommentList(id: String, timeStamp: String) {
        // Unlike the card lists, this list never becomes null: a load with no array gives an empty
        // list.
        launch {
            val response = EnterpriseRepository.getEnterpriseComments(
                id, timeStamp, 10
            )
            val data = response.parseData
            commentListData.value = data?.array ?: listOf()
        }
    }

    /**
     * The process value is forwarded unchanged to updateEnterpriseProcess; the parsed reply is
     * written to editChainLiveData for the screen to react to.
     */
    fun editChainProcess(id: String, process: Int) {
        showLoading()
        launch(onComplete = {
            hideLoading()
        }) {
            val response = EnterpriseRepository.updateEnterpriseProcess(
                id, process
            )
            editChainData.value = response.parseData
        }
    }

    /**
     * 关注或取消关注企业
     * @param id String
     * @param follow Boolean
     */
    fun followEnterprise(id: String, follow: Boolean) {
        launch {
            // The flag maps to the status code the repository takes: follow = true sends 1 and
            // follow = false sends 2.
            val response = EnterpriseRepository.setEnterpriseStatus(
                id, if (follow) 1 else 2
            )
            followResultData.value = response.parseData
        }
    }

    /**
     * 获取用户关注的企业
     * @param timeStamp String
     */
    fun loadFollowedEnterprise(timeStamp: String) {
        // Null marks a load that did not deliver data, as in loadMyEnterprise, while an empty
        // array gives listOf().
        launch({
            followedEnterpriseData.value = null
        }) {
            val response = EnterpriseRepository.getEnterpriseCardFeed(timeStamp, 10)
            val data = response.parseData
            followedEnterpriseData.value = data?.array ?: listOf()
        }
    }
}
