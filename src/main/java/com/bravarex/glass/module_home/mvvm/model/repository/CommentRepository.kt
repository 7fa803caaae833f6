/*
 * Routes the four comment and reply calls from CommentSource one-to-one to CommentRemoteSource,
 * passing the params through and returning the results untouched. submitComment returns the same
 * CommentListBean.RecordBean type that getCommentList lists. submitReply returns the
 * LatestReplyBean nested inside that record, not the ReplyListBean.RecordBean that getReplyList
 * yields. Exceptions from the remote calls are not caught here.
 */
package com.bravarex.glass.module_home.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetCommentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetReplyListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitCommentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.ReplyListBean
import com.bravarex.glass.module_home.mvvm.model.remote.CommentRemoteSource
import com.bravarex.glass.module_home.mvvm.model.source.CommentSource

object CommentRepository : CommentSource {

    private val remoteSource = CommentRemoteSource

    override suspend fun submitComment(params: SubmitCommentParams): MyResponse<CommentListBean.RecordBean> {
        return remoteSource.submitComment(params)
    }

    override suspend fun getCommentList(params: GetCommentListParams): MyResponse<List<CommentListBean.RecordBean>> {
        return remoteSource.getCommentList(params)
    }

    override suspend fun getReplyList(params: GetReplyListParams): MyResponse<List<ReplyListBean.RecordBean>> {
        return remoteSource.getReplyList(params)
    }

    /**
     * The reply comes back as a LatestReplyBean, so a caller that wants it in a reply list must
     * map it to that list's item type.
     */
    override suspend fun submitReply(params: SubmitReplyParams): MyResponse<CommentListBean.RecordBean.LatestReplyBean> {
        return remoteSource.submitReply(params)
    }
}
