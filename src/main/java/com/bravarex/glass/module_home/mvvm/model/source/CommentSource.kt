/*
 * Declares the suspend calls for posting and listing comments and replies.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetCommentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetReplyListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitCommentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.ReplyListBean

/**
 * submitComment returns CommentListBean.RecordBean, the same element type getCommentList lists, so
 * a new comment needs no conversion to join that list. Replies differ: submitReply returns the
 * LatestReplyBean nested in a comment record, while getReplyList yields ReplyListBean.RecordBean,
 * so the two reply types are not interchangeable.
 */
interface CommentSource {

    /**
     * 提交评论
     */
    suspend fun submitComment(params: SubmitCommentParams): MyResponse<CommentListBean.RecordBean>

    /**
     * 获取评论列表
     */
    suspend fun getCommentList(params: GetCommentListParams): MyResponse<List<CommentListBean.RecordBean>>

    /**
     * 获取回复列表
     */
    suspend fun getReplyList(params: GetReplyListParams): MyResponse<List<ReplyListBean.RecordBean>>

    /**
     * 提交回复
     */
    suspend fun submitReply(params: SubmitReplyParams): MyResponse<CommentListBean.RecordBean.LatestReplyBean>

}
