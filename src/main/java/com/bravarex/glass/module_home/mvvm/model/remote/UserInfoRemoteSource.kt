/*
 * Implements UserInfoSource over four endpoints: account updates, personal-info lookup, online
 * status and background photo. Each posts a PostBody carrying a fixed account_ action and its
 * params through one shared Retrofit proxy. Results come back as MyResponse exactly as Retrofit
 * decodes them; only the photo update and the info lookup return typed beans, and the others
 * return MyResponse<Any>. The proxy is the only state held, and none of the calls depend on one
 * another.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyAccountBackPhotoParams
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.userinfo.GetPersonalInfoParams
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.ModifyAccountBackPhotoBean
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.PersonalInfoBean
import com.bravarex.glass.module_home.mvvm.model.source.UserInfoSource
import retrofit2.http.Body
import retrofit2.http.POST

object UserInfoRemoteSource : UserInfoSource {

    // Every call posts to the base URL; the function name in the PostBody selects the action.
    interface Api {
        @POST(".")
        suspend fun postUpdateUserInfo(
            @Body postBody: PostBody<ModifyUserInfoParams>
        ): MyResponse<Any>

        @POST(".")
        suspend fun postPersonalInfo(
            @Body postBody: PostBody<GetPersonalInfoParams>
        ): MyResponse<PersonalInfoBean>

        /**
         * Typed Map<String, Boolean?> so the nullable online flag from updateOnlineStatus fits
         * without a cast.
         */
        @POST(".")
        suspend fun postUpdateOnline(
            @Body postBody: PostBody<Map<String, Boolean?>>
        ): MyResponse<Any>

        @POST(".")
        suspend fun postUpdateBackPhoto(
            @Body postBody: PostBody<ModifyAccountBackPhotoParams>
        ): MyResponse<ModifyAccountBackPhotoBean>
    }

    /**
     * Created on first access to the object and reused by every override here.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun modifyAccountBackPhoto(params: ModifyAccountBackPhotoParams): MyResponse<ModifyAccountBackPhotoBean> {
        return api.postUpdateBackPhoto(
            PostBody(
                "account_updatebackphoto",
                params
            )
        )
    }

    override suspend fun modifyUserInfo(params: ModifyUserInfoParams): MyResponse<Any> {
        return api.postUpdateUserInfo(
            PostBody(
                "account_updatedata",
                params
            )
        )
    }

    override suspend fun getPersonalInfo(params: GetPersonalInfoParams): MyResponse<PersonalInfoBean> {
        return api.postPersonalInfo(
            PostBody(
                "account_getaccountinfo",
                params
            )
        )
    }

    override suspend fun updateOnlineStatus(online: Boolean?): MyResponse<Any> {
        // A null online value goes into the map unchanged; whether it is sent as a JSON null or
        // dropped depends on the converter configured on primaryRetrofit.
        return api.postUpdateOnline(PostBody("account_updateonline", mapOf("online" to online)))
    }

}
