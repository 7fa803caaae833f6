/*
 * Sends comment and reply requests to the backend: each override wraps its params in a PostBody
 * carrying an action string and posts it to the shared "." path of the primary Retrofit. A comment
 * submit returns a single CommentListBean.RecordBean, a reply submit returns a LatestReplyBean,
 * and both list calls return bare lists of records rather than a wrapper object.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetCommentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetReplyListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitCommentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.ReplyListBean
import com.bravarex.glass.module_home.mvvm.model.source.CommentSource
import retrofit2.http.Body
import retrofit2.http.POST

object CommentRemoteSource : CommentSource {

    /**
     * Created once, on first use of the object, from the shared primary Retrofit, and reused by
     * all four calls.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun submitComment(params: SubmitCommentParams): MyResponse<CommentListBean.RecordBean> {
        return api.submitComment(PostBody("comment_submit", params))
    }

    override suspend fun getCommentList(params: GetCommentListParams): MyResponse<List<CommentListBean.RecordBean>> {
        return api.getCommentList(PostBody("comment_list", params))
    }

    /**
     * Reply lists decode to ReplyListBean.RecordBean items, which is a different element type from
     * the one the comment list uses.
     */
    override suspend fun getReplyList(params: GetReplyListParams): MyResponse<List<ReplyListBean.RecordBean>> {
        return api.getReplyList(PostBody("reply_list", params))
    }

    /**
     * A reply submit decodes into the LatestReplyBean nested inside CommentListBean.RecordBean,
     * not into a ReplyListBean type.
     */
    override suspend fun submitReply(params: SubmitReplyParams): MyResponse<CommentListBean.RecordBean.LatestReplyBean> {
        return api.submitReply(PostBody("reply_submit", params))
    }

    interface Api {

        @POST(".")
        suspend fun getCommentList(@Body postBody: PostBody<GetCommentListParams>): MyResponse<List<CommentListBean.RecordBean>>

        @POST(".")
        suspend fun submitComment(@Body postBody: PostBody<SubmitCommentParams>): MyResponse<CommentListBean.RecordBean>

        @POST(".")
        suspend fun getReplyList(@Body postBody: PostBody<GetReplyListParams>): MyResponse<List<ReplyListBean.RecordBean>>

        @POST(".")
        suspend fun submitReply(@Body postBody: PostBody<SubmitReplyParams>): MyResponse<CommentListBean.RecordBean.LatestReplyBean>
    }
}
