/*
 * Exercises the account module's router service as another module would call it. It covers info,
 * share and power requests, chat id registration, and adding, listing and deleting chat friends,
 * plus the version check. Callback answers are turned into Result values and waited for. Two
 * accounts sign in through the UI, and the later one becomes the current user.
 */
package com.bravarex.glass.module_account

import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_basemodel.model.module_account.response.chat.FriendListBean
import com.bravarex.glass.lib_router.callback.OnRouterCallback
import com.bravarex.glass.lib_router.module_account.AccountModuleRouter
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountModuleRouterTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() {
        // Screens close before the server stops, so requests still running finish against a live
        // backend.
        AccountScreens.closeScreens()
        server.close()
    }

    /** What a router call hands its callback: the data, or the error. */
    private fun <T> answer(call: (OnRouterCallback<T?>) -> Unit): Result<T?> {
        // Stays null until either callback runs; waitFor below polls it and times out if neither
        // runs.
        var result: Result<T?>? = null
        call(object : OnRouterCallback<T?>() {
            override fun onSuccess(data: T?) {
                result = Result.success(data)
            }

            override fun onError(throwable: Throwable?) {
                result = Result.failure(throwable!!)
            }
        })
        return AppRunner.waitFor { result }
    }

    @Test
    fun anotherModule_callsTheRouter_forInfoPowersShareFriendsAndUpdates() {
        val home = AccountScreens.home()
        // The router is fetched by path from ARouter and cast to the account module's interface.
        val router = ARouter.getInstance().build("/glass_module_account/router").navigation() as AccountModuleRouter
        // logged out: my info is not asked for
        assertNull(router.requestMyInfo(null))

        // The friend signs in first and registers its chat id; the second login then makes the
        // other account current.
        val friend = AccountScreens.signIn(server, home, "13800000007")
        answer<Any> { router.addChatId("chat-friend", it) }.getOrThrow()
        val me = AccountScreens.signIn(server, home, "13800000006")
        answer<Any> { router.addChatId("chat-me", it) }.getOrThrow()

        // Answers come from the current account: its chat id, its gmid as the invite code, and its
        // comment power set to 1.
        assertEquals("chat-me", answer { router.requestMyInfo(it) }.getOrThrow()!!.userInfo.chatId)
        assertEquals(me.gmid, answer { router.requestShareInfo(it) }.getOrThrow()!!.inviteCode)
        assertEquals(1, answer { router.requestAccountPowerInfo(it) }.getOrThrow()!!.isComment)

        answer<Any> { router.addChatFriend("chat-friend", it) }.getOrThrow()
        val friends = answer<FriendListBean> { router.requestChatFriendList(it) }.getOrThrow()!!.friendArray
        assertEquals(listOf(friend.uid to friend.gmid), friends.map { it.uid to it.gmId })
        // Deleting an unknown chat id fails, and the backend's message reaches the callback as the
        // error.
        assertEquals("用户不存在", answer<Any> { router.deleteChatFriend("chat-nobody", it) }.exceptionOrNull()!!.message)
        answer<Any> { router.deleteChatFriend("chat-friend", it) }.getOrThrow()
        assertEquals(emptyList<Any>(), answer<FriendListBean> { router.requestChatFriendList(it) }.getOrThrow()!!.friendArray)

        router.checkVersionUpdate(home, true)
        AccountScreens.waitForToast("当前已是最新版本 V1.0.0")
    }
}
