package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyAccountBackPhotoParams
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.userinfo.GetPersonalInfoParams
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.ModifyAccountBackPhotoBean
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.PersonalInfoBean

/**
 * A user's personal information, and changes to one's own.
 */
interface UserInfoSource {

    /**
     * 获取个人信息
     */
    suspend fun getPersonalInfo(params: GetPersonalInfoParams): MyResponse<PersonalInfoBean>

    /**
     * 修改用户信息
     */
    suspend fun modifyUserInfo(params: ModifyUserInfoParams): MyResponse<Any>

    /**
     * 修改个人中心背景图
     */
    suspend fun modifyAccountBackPhoto(params: ModifyAccountBackPhotoParams): MyResponse<ModifyAccountBackPhotoBean>

    /**
     * 更新在线状态
     */
    suspend fun updateOnlineStatus(online: Boolean?): MyResponse<Any>

}
