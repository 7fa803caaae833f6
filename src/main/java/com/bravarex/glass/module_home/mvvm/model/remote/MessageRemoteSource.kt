/*
 * Wraps the home module's message endpoints behind MessageSource. Each override builds a PostBody
 * from a fixed action string plus its optional params, hands it to one suspend Retrofit method,
 * and returns the MyResponse untouched. Unread status, the message list and a message detail share
 * one Retrofit interface created from RetrofitManager's primaryRetrofit. No state is kept beyond
 * that proxy, and the calls can run in any order.
 */
package com.bravarex.glass.module_home.mvvm.model.remote

import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageListBean
import com.bravarex.glass.module_home.mvvm.model.source.MessageSource
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * <pre>
 *     desc   : 消息远程数据源实现
 * </pre>
 */
object MessageRemoteSource : MessageSource {

    // Every call posts to the base URL; the function name in the PostBody selects the action.
    interface Api {
        @POST(".")
        suspend fun fetchUnreadMsgIsExist(
            @Body postBody: PostBody<Any>
        ): MyResponse<UnreadMsgIsExistBean>

        @POST(".")
        suspend fun fetchMessageList(
            @Body postBody: PostBody<GetMessageListParams>
        ): MyResponse<MessageListBean>

        @POST(".")
        suspend fun fetchMessageDetail(
            @Body postBody: PostBody<GetMessageDetailParams>
        ): MyResponse<MessageDetailBean>
    }

    /**
     * Built once, when the object is first accessed, and shared by all three methods, so any
     * change to primaryRetrofit's base URL or converters affects every message call; none of the
     * overrides catch, so a failed request surfaces to the caller.
     */
    private val api: Api = RetrofitManager
        .getInstance()
        .primaryRetrofit
        .create(Api::class.java)

    override suspend fun getUnreadMessageStatus(): MyResponse<UnreadMsgIsExistBean> {
        // Sends only the action name with no params object, which is why this endpoint's body is
        // typed PostBody<Any>.
        return api.fetchUnreadMsgIsExist(
            PostBody(
                "message_unreadmessages"
            )
        )
    }

    override suspend fun getMessageList(
        params: GetMessageListParams
    ): MyResponse<MessageListBean> {
        return api.fetchMessageList(
            PostBody(
                "message_getmessages",
                params
            )
        )
    }

    override suspend fun getMessageDetail(params: GetMessageDetailParams): MyResponse<MessageDetailBean> {
        return api.fetchMessageDetail(
            PostBody(
                "message_messagedetails",
                params
            )
        )
    }
}
