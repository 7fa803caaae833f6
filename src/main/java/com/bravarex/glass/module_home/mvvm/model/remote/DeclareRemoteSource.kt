/*
 * Maps each declare operation of DeclareSource onto one Retrofit call: the override wraps its
 * params in a PostBody whose action string selects the operation, and every call posts to the same
 * "." path of the primary Retrofit instance. Responses are returned as MyResponse exactly as
 * decoded, so callers must check them for server-side failures. No state lives here beyond the
 * shared api proxy.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.DeleteDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.ForwardDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetDeclareDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetHistoryDeclareListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.PublishDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.UpdateDeclareOpenStatusParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareDetailBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareUnProcessBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.HistoryDeclareListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.PublishDeclareBean
import com.bravarex.glass.module_home.mvvm.model.source.DeclareSource
import retrofit2.http.Body
import retrofit2.http.POST

object DeclareRemoteSource : DeclareSource {

    /**
     * Retrofit proxy built once, when the object is first accessed, and shared by all eight calls.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun deleteDeclare(params: DeleteDeclareParams): MyResponse<Any> {
        return api.deleteDeclare(PostBody("declare_delete", params))
    }

    override suspend fun getDeclareList(params: GetContentListParams): MyResponse<DeclareListBean> {
        // The list goes through the search endpoint with the declare_search action, using the same
        // GetContentListParams type as the article list.
        return api.searchDeclare(PostBody("declare_search", params))
    }

    override suspend fun getHistoryDeclareList(params: GetHistoryDeclareListParams): MyResponse<HistoryDeclareListBean> {
        // History uses the declare_getdeclares action and its own params type, separate from the
        // search-backed list.
        return api.getHistoryDeclareList(PostBody("declare_getdeclares", params))
    }

    override suspend fun getUnprocessedDeclare(): MyResponse<DeclareUnProcessBean> {
        // Takes no arguments, so the PostBody is built from the action alone, and the interface
        // types it as PostBody<Any>.
        return api.getUnprocessDeclare(PostBody("declare_unprocess"))
    }

    override suspend fun publishDeclare(params: PublishDeclareParams): MyResponse<PublishDeclareBean> {
        // Unlike the other write calls here, a submit returns a typed PublishDeclareBean rather
        // than MyResponse<Any>.
        return api.publishDeclare(PostBody("declare_submit", params))
    }

    override suspend fun getDeclareDetail(params: GetDeclareDetailParams): MyResponse<DeclareDetailBean> {
        return api.getDeclareDetail(PostBody("declare_detail", params))
    }

    override suspend fun forwardDeclare(params: ForwardDeclareParams): MyResponse<Any> {
        // Forward, like delete and the open-status update, returns MyResponse<Any>, so callers get
        // no typed payload.
        return api.forwardDeclare(PostBody("declare_forward", params))
    }

    override suspend fun updateDeclareOpenStatus(params: UpdateDeclareOpenStatusParams): MyResponse<Any> {
        return api.updateDeclareOpenStatus(PostBody("declare_updateopen", params))
    }

    /**
     * Declaration order here does not matter: Retrofit binds each call by method, and all of them
     * post to "." with the action carried in the body.
     */
    interface Api {

        @POST(".")
        suspend fun getDeclareDetail(@Body postBody: PostBody<GetDeclareDetailParams>): MyResponse<DeclareDetailBean>

        @POST(".")
        suspend fun getHistoryDeclareList(@Body postBody: PostBody<GetHistoryDeclareListParams>): MyResponse<HistoryDeclareListBean>

        @POST(".")
        suspend fun searchDeclare(@Body postBody: PostBody<GetContentListParams>): MyResponse<DeclareListBean>

        @POST(".")
        suspend fun forwardDeclare(@Body postBody: PostBody<ForwardDeclareParams>): MyResponse<Any>

        @POST(".")
        suspend fun getUnprocessDeclare(@Body postBody: PostBody<Any>): MyResponse<DeclareUnProcessBean>

        @POST(".")
        suspend fun publishDeclare(@Body postBody: PostBody<PublishDeclareParams>): MyResponse<PublishDeclareBean>

        @POST(".")
        suspend fun deleteDeclare(@Body postBody: PostBody<DeleteDeclareParams>): MyResponse<Any>

        @POST(".")
        suspend fun updateDeclareOpenStatus(@Body postBody: PostBody<UpdateDeclareOpenStatusParams>): MyResponse<Any>
    }
}
