/*
 * Implements DeclareSource by passing every declare operation (delete, list, history, unprocessed
 * lookup, publish, detail, forward and open-status update) to DeclareRemoteSource. The params go
 * through unchanged, and the MyResponse comes back as is. The object is a process-wide singleton
 * and holds no state besides the remote reference. It does no caching, so every call reaches the
 * remote source again. Any failure thrown there propagates to the caller, because nothing here
 * catches it.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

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
import com.bravarex.glass.module_home.mvvm.model.remote.DeclareRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.DeclareSource

object DeclareRepository : DeclareSource {

    /**
     * The one place that fixes the target for all eight methods.
     */
    private val remoteSource = DeclareRemoteSource

    override suspend fun deleteDeclare(params: DeleteDeclareParams): MyResponse<Any> {
        return remoteSource.deleteDeclare(params)
    }

    /**
     * Shares GetContentListParams with ArticleRepository.getArticleList, so that params type is
     * not specific to declares.
     */
    override suspend fun getDeclareList(params: GetContentListParams): MyResponse<DeclareListBean> {
        return remoteSource.getDeclareList(params)
    }

    override suspend fun getHistoryDeclareList(params: GetHistoryDeclareListParams): MyResponse<HistoryDeclareListBean> {
        return remoteSource.getHistoryDeclareList(params)
    }

    /**
     * Takes no arguments, so the selection of which unprocessed item comes back is not set by
     * anything passed from here.
     */
    override suspend fun getUnprocessedDeclare(): MyResponse<DeclareUnProcessBean> {
        return remoteSource.getUnprocessedDeclare()
    }

    /**
     * Publishing returns a typed PublishDeclareBean, while the other write calls here (delete,
     * forward, open-status update) return MyResponse<Any>.
     */
    override suspend fun publishDeclare(params: PublishDeclareParams): MyResponse<PublishDeclareBean> {
        return remoteSource.publishDeclare(params)
    }

    override suspend fun getDeclareDetail(params: GetDeclareDetailParams): MyResponse<DeclareDetailBean> {
        return remoteSource.getDeclareDetail(params)
    }

    override suspend fun forwardDeclare(params: ForwardDeclareParams): MyResponse<Any> {
        return remoteSource.forwardDeclare(params)
    }

    override suspend fun updateDeclareOpenStatus(params: UpdateDeclareOpenStatusParams): MyResponse<Any> {
        return remoteSource.updateDeclareOpenStatus(params)
    }
}
