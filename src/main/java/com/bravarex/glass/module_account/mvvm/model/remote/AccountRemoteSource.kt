/*
 * Maps each AccountSource call onto one POST through the primary Retrofit instance, wrapping an
 * operation name and an optional parameter object in a PostBody. Every Api method posts to ".",
 * the base URL itself. The server tells requests apart only by the operation string, and the
 * interface method picked decides just the body and response types. The Api proxy is built once,
 * when the object is first used. Each override is a single suspend call whose MyResponse, or
 * thrown network error, goes straight back to the caller.
 */
package com.bravarex.glass.module_account.mvvm.model.remote

import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.AppUpdateInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.chat.FriendListBean
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.chat.AddChatIdParams
import com.bravarex.glass.module_account.mvvm.model.data.request.chat.AddFriendParams
import com.bravarex.glass.module_account.mvvm.model.data.request.chat.DeleteFriendParams
import com.bravarex.glass.module_account.mvvm.model.source.AccountSource
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 账户
 */
object AccountRemoteSource : AccountSource {

    /**
     *  Api
     */
    interface Api {
        /**
         *  更新APP信息
         */
        @POST(".")
        suspend fun checkAppUpdate(@Body postBody: PostBody<Any>): MyResponse<AppUpdateInfoBean>

        /**
         *  获取用户信息
         */
        @POST(".")
        suspend fun getMyInfo(@Body postBody: PostBody<Any>): MyResponse<MyInfoBean>

        /**
         * 获取好友列表
         */
        @POST(".")
        suspend fun getFriendList(@Body postBody: PostBody<Any>): MyResponse<FriendListBean>

        /**
         * 增加聊天 ID
         */
        @POST(".")
        suspend fun addChatId(@Body postBody: PostBody<AddChatIdParams>): MyResponse<Any>

        /**
         * 增加朋友
         */
        @POST(".")
        suspend fun addFriend(@Body postBody: PostBody<AddFriendParams>): MyResponse<Any>

        /**
         * 删除朋友
         */
        @POST(".")
        suspend fun deleteFriend(@Body postBody: PostBody<DeleteFriendParams>): MyResponse<Any>

        /**
         * 账户权限信息
         */
        @POST(".")
        suspend fun getPowerInfo(@Body postBody: PostBody<Any>): MyResponse<AccountPowerInfoBean>

    }

    /**
     * Built during the object's initialization, so the first access to AccountRemoteSource needs
     * RetrofitManager to be ready; every override below reuses this one proxy.
     */
    private val api: Api =
        RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun getChatInfo(chatId: String): MyResponse<Any> =
        api.deleteFriend(PostBody("friend_delfriend", DeleteFriendParams(chatId)))

    override suspend fun getAppUpdateInfo(): MyResponse<AppUpdateInfoBean> =
        api.checkAppUpdate(PostBody("system_update"))

    override suspend fun getChatSettings(chatId: String): MyResponse<Any> =
        api.addChatId(PostBody("account_addchatid", AddChatIdParams(chatId)))

    override suspend fun getChatNotice(chatId: String): MyResponse<Any> =
        api.addFriend(PostBody("friend_addFriend", AddFriendParams(chatId)))

    /**
     * Unlike the other parameterless calls, null is passed explicitly as the parameter object, and
     * the operation name alone selects the friend list.
     */
    override suspend fun getFriendList(): MyResponse<FriendListBean> =
        api.getFriendList(PostBody("friend_friendlist", null))

    /**
     * Only the operation name is given, and the returned MyInfoBean is not cached here, so each
     * call goes to the network again.
     */
    override suspend fun getMyInfo(): MyResponse<MyInfoBean> =
        api.getMyInfo(PostBody("account_getmyinfo"))

    override suspend fun getAccountPowerInfo(): MyResponse<AccountPowerInfoBean> =
        api.getPowerInfo(PostBody("account_powerinfo"))
}
