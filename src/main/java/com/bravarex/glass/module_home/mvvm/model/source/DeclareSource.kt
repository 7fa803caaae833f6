/*
 * Declares the suspend contract for declares: listing them, fetching details and unprocessed
 * items, publishing, forwarding, deleting and changing their open status. Each call takes one
 * params object, except getUnprocessedDeclare, which takes none, and each returns a MyResponse.
 */
package com.bravarex.glass.module_home.mvvm.model.source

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

/**
 * getDeclareList shares GetContentListParams with ArticleSource.getArticleList, while the history
 * list has its own params type. Among the write calls, only publishDeclare returns a typed result,
 * PublishDeclareBean. deleteDeclare, forwardDeclare and updateDeclareOpenStatus return
 * MyResponse<Any>, so callers get back only the wrapper with no typed payload.
 */
interface DeclareSource {

    /**
     * 获取申报列表
     */
    suspend fun getDeclareList(params: GetContentListParams): MyResponse<DeclareListBean>

    /**
     * 获取未处理的申报
     */
    suspend fun getUnprocessedDeclare(): MyResponse<DeclareUnProcessBean>

    /**
     * 删除申报
     */
    suspend fun deleteDeclare(params: DeleteDeclareParams): MyResponse<Any>

    /**
     * 获取历史申报列表
     */
    suspend fun getHistoryDeclareList(params: GetHistoryDeclareListParams): MyResponse<HistoryDeclareListBean>

    /**
     * 发布申报
     */
    suspend fun publishDeclare(params: PublishDeclareParams): MyResponse<PublishDeclareBean>

    /**
     * 获取申报详情
     */
    suspend fun getDeclareDetail(params: GetDeclareDetailParams): MyResponse<DeclareDetailBean>

    /**
     * 转发申报
     */
    suspend fun forwardDeclare(params: ForwardDeclareParams): MyResponse<Any>

    /**
     * 更新公开状态
     */
    suspend fun updateDeclareOpenStatus(params: UpdateDeclareOpenStatusParams): MyResponse<Any>

}
