/*
 * Passes the four user-info calls of UserInfoSource to UserInfoRemoteSource unchanged and returns
 * whatever MyResponse comes back. The modify params come from lib_basemodel, while
 * GetPersonalInfoParams and both response beans belong to this module.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyAccountBackPhotoParams
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.userinfo.GetPersonalInfoParams
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.ModifyAccountBackPhotoBean
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.PersonalInfoBean
import com.bravarex.glass.module_home.mvvm.model.remote.UserInfoRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.UserInfoSource

object UserInfoRepository: UserInfoSource {

    private val remoteSource = UserInfoRemoteSource

    override suspend fun getPersonalInfo(params: GetPersonalInfoParams): MyResponse<PersonalInfoBean> =
        remoteSource.getPersonalInfo(params)

    override suspend fun modifyUserInfo(params: ModifyUserInfoParams): MyResponse<Any> =
        remoteSource.modifyUserInfo(params)

    override suspend fun modifyAccountBackPhoto(params: ModifyAccountBackPhotoParams): MyResponse<ModifyAccountBackPhotoBean> =
        remoteSource.modifyAccountBackPhoto(params)

    /**
     * online is nullable, and null is handed on as is; this layer does not turn it into true or
     * false.
     */
    override suspend fun updateOnlineStatus(online: Boolean?): MyResponse<Any> =
        remoteSource.updateOnlineStatus(online)

}
