/*
 * Declares the suspend contract for enterprise and maker-space work: type and status changes,
 * submissions, token issue, and paged reads of comments, cards and spaces. Every method is a
 * suspend function, so calls have to be made from a coroutine. Most calls take raw ids, strings
 * and ints; only submitMakerSpace and issueToken take a params object.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.IssueTokenParams
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.MakerSpaceParams
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.ChainStatus
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseCard
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseComment
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseScope
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseSpace
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseToken

/**
 * setEnterpriseType, setEnterpriseStatus and updateEnterpriseProcess all take (String, Int).
 * getEnterpriseCardList and getEnterpriseCardFeed also both take (String, Int) and return the same
 * EnterpriseCard.Wrapper. An implementation that mixes up any of these still compiles. The paged
 * reads order their arguments differently: getEnterpriseComments takes id, timeStamp, size, and
 * getEnterpriseSpaces puts shopClass and time before timeStamp and size. queryEnterpriseType is
 * the only method that accepts a null argument.
 */
interface EnterpriseSource {

    /**
     * 是否为企业类型
     */
    suspend fun queryEnterpriseType(type: String?): MyResponse<Any>

    /**
     * 设置企业类型
     */
    suspend fun setEnterpriseType(id: String, type: Int): MyResponse<Any>

    /**
     * 提交工匠空间
     */
    suspend fun submitMakerSpace(params: MakerSpaceParams): MyResponse<Any>

    /**
     * token 发行
     */
    suspend fun issueToken(params: IssueTokenParams): MyResponse<Any>

    /**
     * 获取企业评论
     */
    suspend fun getEnterpriseComments(
        id: String,
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseComment.Wrapper>

    /**
     * 获取企业详情
     */
    suspend fun getEnterpriseDetail(id: String): MyResponse<EnterpriseDetail>

    /**
     * 获取企业发行的token信息
     */
    suspend fun getEnterpriseToken(id: String): MyResponse<EnterpriseToken>

    /**
     * 获取工匠空间卡牌列表
     */
    suspend fun getEnterpriseCardList(timeStamp: String, size: Int): MyResponse<EnterpriseCard.Wrapper>

    /**
     * 提交企业内容
     */
    suspend fun submitEnterpriseContent(id: String, content: String): MyResponse<Any>

    /**
     * 获取空间申报状态
     */
    suspend fun getChainStatus(id: String): MyResponse<ChainStatus.Wrapper>

    /**
     * 修改空间类型
     */
    suspend fun setEnterpriseStatus(id: String, type: Int): MyResponse<Any>

    /**
     * 删除空间
     */
    suspend fun deleteEnterprise(id: String): MyResponse<Any>

    /**
     * 更新企业认证进度
     */
    suspend fun updateEnterpriseProcess(id: String, process: Int): MyResponse<Any>

    /**
     * 获取工匠空间
     */
    suspend fun getEnterpriseSpaces(
        shopClass: String,
        time: String,
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseSpace.Wrapper>

    /**
     * 获取工匠空间分类
     */
    suspend fun getEnterpriseScopes(): MyResponse<EnterpriseScope.Wrapper>

    /**
     * 获取工匠空间申报卡牌信息
     */
    suspend fun getEnterpriseCardFeed(timeStamp: String, size: Int): MyResponse<EnterpriseCard.Wrapper>
}
