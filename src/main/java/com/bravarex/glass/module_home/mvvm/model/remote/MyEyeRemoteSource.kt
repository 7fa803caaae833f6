/*
 * Exposes the eye-profile endpoints as MyEyeSource. Each override wraps its arguments in a
 * PostBody with a fixed eye_ action string, awaits one suspend Retrofit call and returns
 * MyResponse without inspecting it. Most requests send a small map built inline from the
 * arguments, while editEyeProfile sends its EditEyeProfileParams object whole. The only state is
 * the Retrofit proxy, and no call depends on another having run first.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.eye.EditEyeProfileParams
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeMember
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfile
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfileDetail
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.source.MyEyeSource
import retrofit2.http.Body
import retrofit2.http.POST

object MyEyeRemoteSource : MyEyeSource {

    // Every call posts to the base URL; the function name in the PostBody selects the action.
    interface Api {
        @POST(".")
        suspend fun postCountYear(@Body body: PostBody<Map<String, Any>>): MyResponse<ArrayResp<List<Int>>>

        @POST(".")
        suspend fun postCountMonth(@Body body: PostBody<Map<String, Any>>): MyResponse<ArrayResp<List<Int>>>

        @POST(".")
        suspend fun postAddUser(@Body body: PostBody<Map<String, Any>>): MyResponse<Any>

        @POST(".")
        suspend fun postAddArchives(@Body body: PostBody<EditEyeProfileParams>): MyResponse<Any>

        @POST(".")
        suspend fun postArchivesList(@Body body: PostBody<Map<String, Any>>): MyResponse<EyeProfile.Wrapper>

        @POST(".")
        suspend fun postArchivesDetail(@Body body: PostBody<Map<String, Any>>): MyResponse<EyeProfileDetail>

        @POST(".")
        suspend fun postEyeList(@Body body: PostBody<Map<String, Any>>): MyResponse<EyeMember.Wrapper>

        @POST(".")
        suspend fun postArchivesToChain(@Body body: PostBody<Map<String, Any>>): MyResponse<Any>

        @POST(".")
        suspend fun postArchivesToChains(@Body body: PostBody<Map<String, Any>>): MyResponse<Any>
    }

    /**
     * Created on first access to the object and shared by all nine overrides; none of them catch,
     * so any exception Retrofit throws for a failed request reaches the caller.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    /**
     * Mapped to postCountYear and eye_countYear, while getEyeAuthIds below uses the month pair;
     * both return ArrayResp<List<Int>>, so swapping the two would still compile.
     */
    override suspend fun getEyeSharedIds(eyeId: String): MyResponse<ArrayResp<List<Int>>> {
        return api.postCountYear(PostBody(
            "eye_countYear",
            mapOf("eyeId" to eyeId)
        ))
    }

    override suspend fun getEyeAuthIds(eyeId: String): MyResponse<ArrayResp<List<Int>>> {
        return api.postCountMonth(PostBody(
            "eye_countMonth",
            mapOf("eyeId" to eyeId)
        ))
    }

    /**
     * Because sex is an Int alongside two strings, the map is typed Map<String, Any>; none of the
     * values are validated before sending.
     */
    override suspend fun addEyeProfile(name: String, sex: Int, birthday: String): MyResponse<Any> {
        return api.postAddUser(PostBody(
            "eye_addUser",
            mapOf("name" to name, "sex" to sex, "birthday" to birthday)
        ))
    }

    override suspend fun editEyeProfile(params: EditEyeProfileParams): MyResponse<Any> {
        return api.postAddArchives(PostBody(
            "eye_addArchives",
            params
        ))
    }

    override suspend fun getEyeProfileList(
        eyeId: String,
        size: Int,
        timeStamp: String
    ): MyResponse<EyeProfile.Wrapper> {
        // The three values go in exactly as given, so an empty eyeId or a size of zero reaches the
        // server unchanged.
        return api.postArchivesList(
            PostBody(
                "eye_archivesList",
                mapOf("eyeId" to eyeId, "size" to size, "timeStamp" to timeStamp)
            )
        )
    }

    override suspend fun getEyeProfileDetail(recordId: String): MyResponse<EyeProfileDetail> {
        return api.postArchivesDetail(PostBody(
            "eye_archivesDetail",
            mapOf("recordId" to recordId)
        ))
    }

    override suspend fun getEyeMemberList(
        size: Int,
        timeStamp: String
    ): MyResponse<EyeMember.Wrapper> {
        return api.postEyeList(PostBody(
            "eye_list",
            mapOf("size" to size, "timeStamp" to timeStamp)
        ))
    }

    override suspend fun unbindEye(eyeId: String): MyResponse<Any> {
        // Unbinding sends eyeId to eye_archivesToChains, while deleteEyeProfile sends recordId to
        // eye_archivesToChain; the names differ only by the trailing s, so mixing them up would
        // send the wrong kind of id.
        return api.postArchivesToChains(PostBody(
            "eye_archivesToChains",
            mapOf("eyeId" to eyeId)
        ))
    }

    override suspend fun deleteEyeProfile(recordId: String): MyResponse<Any> {
        return api.postArchivesToChain(PostBody(
            "eye_archivesToChain",
            mapOf("recordId" to recordId)
        ))
    }

}
