/*
 * Implements EnterpriseSource by turning each call into one POST against the base URL of the
 * shared primary Retrofit instance. Every method puts an operation name such as
 * "enterprise_detail" and its arguments into a PostBody. It passes that to the matching method of
 * the nested Api interface and returns the parsed MyResponse unchanged. No method catches
 * anything, so Retrofit exceptions reach the caller. The Api proxy is the only state, built once
 * and shared by all calls, and the calls need no particular order.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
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
import com.bravarex.glass.module_home.mvvm.model.source.EnterpriseSource
import retrofit2.http.Body
import retrofit2.http.POST

object EnterpriseRemoteSource : EnterpriseSource {

    /**
     * Kotlin initializes this when the object is first used. Retrofit.create returns a proxy that
     * builds each request from the annotations in Api, so this one instance serves every method
     * below.
     */
    private val api: Api = RetrofitManager.getInstance()
        .primaryRetrofit
        .create(Api::class.java)

    /**
     * The typed MakerSpaceParams object itself is the payload, not a map, so the request carries
     * whatever fields the converter writes for that class.
     */
    override suspend fun submitMakerSpace(params: MakerSpaceParams): MyResponse<Any> {
        return api.postApply(PostBody("enterprise_apply", params))
    }

    /**
     * Like submitMakerSpace, this sends the IssueTokenParams object as it is and gets back an
     * untyped MyResponse<Any>. By contrast, getEnterpriseToken posts "enterprise_issueNew" with
     * only an id and parses the reply as EnterpriseToken.
     */
    override suspend fun issueToken(params: IssueTokenParams): MyResponse<Any> {
        return api.postIssueToken(PostBody("enterprise_issue", params))
    }

    /**
     * timeStamp and size go into the map unchanged under those keys and nothing checks them, so an
     * empty timeStamp or a size of 0 reaches the server as given.
     */
    override suspend fun getEnterpriseComments(
        id: String,
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseComment.Wrapper> {
        return api.getCommentList(
            PostBody(
                "enterprise_commentList",
                mapOf(
                    "enterpriseId" to id,
                    "timeStamp" to timeStamp,
                    "size" to size
                )
            )
        )
    }

    /**
     * The reply is parsed as a single EnterpriseDetail, not as a Wrapper like the list calls.
     */
    override suspend fun getEnterpriseDetail(id: String): MyResponse<EnterpriseDetail> {
        return api.getEnterpriseDetailPage(
            PostBody(
                "enterprise_detail",
                mapOf(
                    "enterpriseId" to id
                )
            )
        )
    }

    /**
     * type is nullable and goes into the map as it is, so a null stays there as a value. Whether
     * it appears in the sent body depends on how the converter handles nulls. The operation name
     * used is "doctor_updateStatus", through postDoctorStatus.
     */
    override suspend fun queryEnterpriseType(type: String?): MyResponse<Any> {
        return api.postDoctorStatus(
            PostBody(
                "doctor_updateStatus",
                mapOf(
                    "type" to type
                )
            )
        )
    }

    /**
     * This sends the same two keys, enterpriseId and type, that setEnterpriseStatus sends under
     * "enterprise_follow". Only the operation name "enterprise_support" tells the two requests
     * apart.
     */
    override suspend fun setEnterpriseType(
        id: String,
        type: Int
    ): MyResponse<Any> {
        return api.postSupport(
            PostBody(
                "enterprise_support",
                mapOf(
                    "enterpriseId" to id,
                    "type" to type
                )
            )
        )
    }

    override suspend fun getEnterpriseToken(id: String): MyResponse<EnterpriseToken> {
        return api.postNewIssueToken(
            PostBody(
                "enterprise_issueNew",
                mapOf(
                    "enterpriseId" to id
                )
            )
        )
    }

    /**
     * getEnterpriseCardFeed and getEnterpriseCardList take the same arguments and are parsed into
     * the same EnterpriseCard.Wrapper. They differ only in the name:
     * "enterprise_myFollowEnterprise" here, "enterprise_myEnterprise" there.
     */
    override suspend fun getEnterpriseCardFeed(
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseCard.Wrapper> {
        return api.getFollowedEnterprisesPage(
            PostBody(
                "enterprise_myFollowEnterprise",
                mapOf(
                    "timeStamp" to timeStamp,
                    "size" to size
                )
            )
        )
    }

    /**
     * content is sent unchanged, with no trimming or length check, so an empty string reaches the
     * server as given.
     */
    override suspend fun submitEnterpriseContent(
        id: String,
        content: String
    ): MyResponse<Any> {
        return api.postComment(
            PostBody(
                "enterprise_comment",
                mapOf(
                    "enterpriseId" to id,
                    "content" to content
                )
            )
        )
    }

    /**
     * process is forwarded as an Int under "process", and the code here puts no range on it.
     */
    override suspend fun updateEnterpriseProcess(
        id: String,
        process: Int
    ): MyResponse<Any> {
        return api.postUpdateProcess(
            PostBody(
                "enterprise_updateProcess",
                mapOf(
                    "enterpriseId" to id,
                    "process" to process
                )
            )
        )
    }

    /**
     * The operation sent is "enterprise_recall". This object keeps no local copy of enterprises,
     * so nothing local is removed here.
     */
    override suspend fun deleteEnterprise(id: String): MyResponse<Any> {
        return api.postRecall(
            PostBody(
                "enterprise_recall",
                mapOf(
                    "enterpriseId" to id
                )
            )
        )
    }

    /**
     * The map always holds all four keys. An empty shopClass or time is sent as an empty string
     * rather than left out, and timeStamp and size are forwarded as in getEnterpriseComments.
     */
    override suspend fun getEnterpriseSpaces(
        shopClass: String,
        time: String,
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseSpace.Wrapper> {
        return api.getSpaceList(
            PostBody(
                "enterprise_list",
                mapOf(
                    "shopClass" to shopClass,
                    "time" to time,
                    "timeStamp" to timeStamp,
                    "size" to size
                )
            )
        )
    }

    /**
     * This operation takes no arguments, so the payload is null, which the PostBody<Any?>
     * parameter of getClassShops accepts.
     */
    override suspend fun getEnterpriseScopes(): MyResponse<EnterpriseScope.Wrapper> {
        return api.getClassShops(PostBody("enterprise_classShop", null))
    }

    override suspend fun setEnterpriseStatus(id: String, type: Int): MyResponse<Any> {
        return api.postFollow(
            PostBody(
                "enterprise_follow",
                mapOf(
                    "enterpriseId" to id,
                    "type" to type
                )
            )
        )
    }

    override suspend fun getEnterpriseCardList(
        timeStamp: String,
        size: Int
    ): MyResponse<EnterpriseCard.Wrapper> {
        return api.getMyEnterprisesPage(
            PostBody(
                "enterprise_myEnterprise",
                mapOf(
                    "timeStamp" to timeStamp,
                    "size" to size
                )
            )
        )
    }

    /**
     * This override and the Api method share a name. Here the id is placed under enterpriseId and
     * sent as "enterprise_getProcess".
     */
    override suspend fun getChainStatus(id: String): MyResponse<ChainStatus.Wrapper> {
        return api.getChainStatus(
            PostBody(
                "enterprise_getProcess",
                mapOf(
                    "enterpriseId" to id
                )
            )
        )
    }

    /**
     * Every method posts to ".", which resolves to the base URL of primaryRetrofit, so all
     * operations share one endpoint and are told apart only by the name inside PostBody. The
     * declared return type decides how the reply is parsed. As suspend functions, these throw
     * rather than return when the call fails or the HTTP status is not successful.
     */
    interface Api {

        /**
         * 创客空间申请
         */
        @POST(".")
        suspend fun postApply(
            @Body postBody: PostBody<MakerSpaceParams>
        ): MyResponse<Any>

        /**
         * 追溯链
         */
        @POST(".")
        suspend fun getChainStatus(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<ChainStatus.Wrapper>

        /**
         * 获取评论列表
         */
        @POST(".")
        suspend fun getCommentList(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<EnterpriseComment.Wrapper>

        /**
         * 创客空间发行
         */
        @POST(".")
        suspend fun postIssueToken(
            @Body postBody: PostBody<IssueTokenParams>
        ): MyResponse<Any>

        /**
         * 关注空间
         */
        @POST(".")
        suspend fun postFollow(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<Any>

        /**
         * 获取我的空间列表
         */
        @POST(".")
        suspend fun getMyEnterprisesPage(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<EnterpriseCard.Wrapper>

        /**
         * 获取空间筛选条件
         */
        @POST(".")
        suspend fun getClassShops(
            @Body postBody: PostBody<Any?>
        ): MyResponse<EnterpriseScope.Wrapper>

        /**
         * 更新创客空间流程
         */
        @POST(".")
        suspend fun postUpdateProcess(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<Any>

        /**
         * 获取空间列表
         */
        @POST(".")
        suspend fun getSpaceList(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<EnterpriseSpace.Wrapper>

        /**
         * 获取创客空间详情
         */
        @POST(".")
        suspend fun getEnterpriseDetailPage(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<EnterpriseDetail>

        /**
         * 认可创客空间
         */
        @POST(".")
        suspend fun postSupport(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<Any>

        /**
         * 获取我关注的空间列表
         */
        @POST(".")
        suspend fun getFollowedEnterprisesPage(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<EnterpriseCard.Wrapper>

        /**
         * 更新状态
         */
        @POST(".")
        suspend fun postDoctorStatus(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<Any>

        /**
         * 创客空间撤销
         */
        @POST(".")
        suspend fun postRecall(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<Any>

        /**
         * Backs getEnterpriseToken: it posts "enterprise_issueNew" and parses the reply as
         * EnterpriseToken.
         */
        @POST(".")
        suspend fun postNewIssueToken(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<EnterpriseToken>

        /**
         * 创建评论
         */
        @POST(".")
        suspend fun postComment(
            @Body postBody: PostBody<Map<String, Any?>>
        ): MyResponse<Any>
    }
}
