/*
 * Forwards every eye-member and eye-profile call of the MyEyeSource contract to MyEyeRemoteSource,
 * one call per method. Each argument is passed on unchanged, and the MyResponse that comes back is
 * returned as is. No caching, merging or checking happens in this layer, so any change in
 * behaviour has to be made in the remote source or in the callers.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.eye.EditEyeProfileParams
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeMember
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfile
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfileDetail
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.remote.MyEyeRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.MyEyeSource

/**
 * Being an object, it is created once on first access and shared by every caller, and it keeps no
 * state beyond the remote reference.
 */
object MyEyeRepository : MyEyeSource {

    private val remoteSource = MyEyeRemoteSource

    override suspend fun getEyeMemberList(
        size: Int,
        timeStamp: String
    ): MyResponse<EyeMember.Wrapper> = remoteSource.getEyeMemberList(
        size = size,
        timeStamp = timeStamp
    )

    /**
     * Named arguments matter here because eyeId and timeStamp are both String, so positional
     * passing would still compile if the two were swapped.
     */
    override suspend fun getEyeProfileList(
        eyeId: String,
        size: Int,
        timeStamp: String
    ): MyResponse<EyeProfile.Wrapper> = remoteSource.getEyeProfileList(
        eyeId = eyeId,
        size = size,
        timeStamp = timeStamp
    )

    override suspend fun unbindEye(eyeId: String): MyResponse<Any> =
        remoteSource.unbindEye(eyeId = eyeId)

    override suspend fun getEyeProfileDetail(recordId: String): MyResponse<EyeProfileDetail> =
        remoteSource.getEyeProfileDetail(recordId = recordId)

    override suspend fun addEyeProfile(name: String, sex: Int, birthday: String): MyResponse<Any> =
        remoteSource.addEyeProfile(
            name = name,
            sex = sex,
            birthday = birthday
        )

    override suspend fun deleteEyeProfile(recordId: String): MyResponse<Any> =
        remoteSource.deleteEyeProfile(recordId = recordId)

    override suspend fun editEyeProfile(params: EditEyeProfileParams): MyResponse<Any> =
        remoteSource.editEyeProfile(params = params)

    /**
     * getEyeSharedIds and getEyeAuthIds have the same signature and return type, so only the
     * remote method each one calls tells them apart.
     */
    override suspend fun getEyeSharedIds(eyeId: String): MyResponse<ArrayResp<List<Int>>> =
        remoteSource.getEyeSharedIds(
            eyeId = eyeId
        )

    override suspend fun getEyeAuthIds(eyeId: String): MyResponse<ArrayResp<List<Int>>> =
        remoteSource.getEyeAuthIds(
            eyeId = eyeId
        )

}
