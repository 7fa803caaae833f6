package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.eye.EditEyeProfileParams
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeMember
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfile
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfileDetail
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp

/**
 * Family members' eye files: members, their records, the chain and the statistics.
 */
interface MyEyeSource {

    /**
     * 家庭成员列表
     */
    suspend fun getEyeMemberList(size: Int, timeStamp: String): MyResponse<EyeMember.Wrapper>

    /**
     * 成员的档案列表
     */
    suspend fun getEyeProfileList(eyeId: String, size: Int, timeStamp: String): MyResponse<EyeProfile.Wrapper>

    /**
     * 成员的全部档案上链
     */
    suspend fun unbindEye(eyeId: String): MyResponse<Any>

    /**
     * 档案详情
     */
    suspend fun getEyeProfileDetail(recordId: String): MyResponse<EyeProfileDetail>

    /**
     * 添加成员
     */
    suspend fun addEyeProfile(name: String, sex: Int, birthday: String): MyResponse<Any>

    /**
     * 单个档案上链
     */
    suspend fun deleteEyeProfile(recordId: String): MyResponse<Any>

    /**
     * 新建或修改档案
     */
    suspend fun editEyeProfile(params: EditEyeProfileParams): MyResponse<Any>

    /**
     * 年统计
     */
    suspend fun getEyeSharedIds(eyeId: String): MyResponse<ArrayResp<List<Int>>>

    /**
     * 月统计
     */
    suspend fun getEyeAuthIds(eyeId: String): MyResponse<ArrayResp<List<Int>>>

}
