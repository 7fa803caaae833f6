/*
 * Declares the chat module's service contract, obtained through ARouter as an IProvider, together
 * with the listener interfaces and Int constants its callers pass in. Callers pass the main
 * AppCompatActivity and optional listeners, and get message counts, unprocessed request counts,
 * login status, login expiry, contact refresh and tab switches back through those listeners.
 * Several methods return a coroutine Job, while requestChatMsgCount returns an RxJava Disposable,
 * so stopping them needs cancel and dispose respectively. The TAB and CONTACT annotations tie the
 * Int parameters of the tab and contact callbacks to the companion constants.
 */
package com.bravarex.glass.lib_router.module_glasschat

import android.net.Uri
import android.os.Bundle
import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.bravarex.glass.lib_router.callback.OnRouterCallback
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

interface GlassChatModuleRouter : IProvider {

    fun initChat(mainActivity: AppCompatActivity)
    fun isLoggedIn(): Boolean

    fun editChatNickname(chatId: String, nickname: String, onRouterCallback: OnRouterCallback<Any>? = null): Job
    /**
     * getChatMsgCount returns the count directly, but this method reports counts through the
     * listener and hands back a Disposable, which the caller disposes to stop that work.
     */
    fun requestChatMsgCount(mainActivity: AppCompatActivity, onChatMsgCountChangeListener: OnChatMsgCountChangeListener? = null): Disposable
    fun handleRoute(route: Uri, data: Bundle)

    /**
     * Differs from AccountModuleRouter.addChatFriend: it returns a non-null Job, takes
     * OnRouterCallback<Any> rather than Any?, and accepts an extra IsFriendFailCallBack.
     */
    fun addChatFriend(
        chatId: String,
        isFriendFailCallBack: IsFriendFailCallBack? = null,
        onRouterCallback: OnRouterCallback<Any>? = null,
    ): Job

    fun deleteChatFriend(chatId: String, onRouterCallback: OnRouterCallback<Any>? = null): Job

    fun getChatMsgCount(): Int
    fun logoutChatService()
    fun setNetworkChangeListener(networkChangeListener: NetworkChangeListener? = null)
    /**
     * Its two listeners are the same ones taken by requestChatMsgCount and
     * requestUnprocessedChatRequestCount.
     */
    fun initDataOnMainActivity(
        mainActivity: AppCompatActivity,
        onChatMsgCountChangeListener: OnChatMsgCountChangeListener? = null,
        onUnprocessedChatRequestCountChangeListener: OnUnprocessedChatRequestCountChangeListener? = null,
    )

    /**
     * The seven listeners here are exactly those of observeChatLoginExpire,
     * observeChatLoginStatusChange, observeChatNewFriendRequest, observeChatRefreshContact and
     * observeChatTabSwitch combined, and each may be left null.
     */
    fun initObserveOnMainActivity(
        mainActivity: AppCompatActivity,
        onChatLoginExpireListener: OnChatLoginExpireListener? = null,
        onChatLoginStatusChangeListener: OnChatLoginStatusChangeListener? = null,
        onChatNewFriendRequestListener: OnChatNewFriendRequestListener? = null,
        onChatRefreshContactListener: OnChatRefreshContactListener? = null,
        onChatMsgCountChangeListener: OnChatMsgCountChangeListener? = null,
        onUnprocessedChatRequestCountChangeListener: OnUnprocessedChatRequestCountChangeListener? = null,
        onChatTabSwitchListener: OnChatTabSwitchListener? = null,
    )

    fun observeChatNewFriendRequest(
        mainActivity: AppCompatActivity,
        onChatNewFriendRequestListener: OnChatNewFriendRequestListener? = null,
    )

    fun loginChatService(
        mainActivity: AppCompatActivity,
        token: String,
        onRouterCallback: OnRouterCallback<Any>? = null,
    )

    fun observeChatTabSwitch(
        mainActivity: AppCompatActivity,
        onChatTabSwitchListener: OnChatTabSwitchListener? = null,
    )

    fun saveChatInfo(nickname: String, chatId: String)
    fun observeChatLoginExpire(onChatLoginExpireListener: OnChatLoginExpireListener? = null)
    /**
     * Takes the two count listeners alongside the login-status listener, the same count pair that
     * initDataOnMainActivity accepts.
     */
    fun observeChatLoginStatusChange(
        mainActivity: AppCompatActivity,
        onChatMsgCountChangeListener: OnChatMsgCountChangeListener? = null,
        onUnprocessedChatRequestCountChangeListener: OnUnprocessedChatRequestCountChangeListener? = null,
        onChatLoginStatusChangeListener: OnChatLoginStatusChangeListener? = null,
    )
    fun requestUnprocessedChatRequestCount(
        mainActivity: AppCompatActivity,
        onUnprocessedChatRequestCountChangeListener: OnUnprocessedChatRequestCountChangeListener? = null,
    ): Job

    fun editChatAvatar(chatId: String, imageUrl: String, onRouterCallback: OnRouterCallback<Any>? = null): Job
    fun observeChatRefreshContact(mainActivity: AppCompatActivity, onChatRefreshContactListener: OnChatRefreshContactListener? = null)

    /**
     * The tab values 0 to 2 and the contact values 0 to 1 overlap, so a raw Int cannot show which
     * set it came from; only the TAB and CONTACT annotations keep them apart.
     */
    companion object {
        const val tabChat = 0
        const val tabContact = 1
        const val tabDiscover = 2

        const val contactFriend = 0
        const val contactGroup = 1
    }

    interface OnChatMsgCountChangeListener {
        fun onMsgCountChanged(count: Int)
    }

    interface OnUnprocessedChatRequestCountChangeListener {
        fun onUnprocessedCountChanged(count: Int)
    }

    interface OnChatNewFriendRequestListener {
        fun onNewFriendRequest(clear: Boolean)
    }

    interface OnChatRefreshContactListener {
        fun onContactRefresh(@CONTACT contact: Int)
    }

    interface OnChatLoginStatusChangeListener {
        fun onLoginStatusChanged(loginStatus: Boolean)
    }

    interface OnChatLoginExpireListener {
        fun onLoginExpired()
    }

    interface OnChatTabSwitchListener {
        fun onTabSwitched(@TAB tab: Int)
    }

    /**
     * The interface gives no default bodies, so an implementer must supply all three callbacks.
     */
    interface NetworkChangeListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
        fun onNetworkChanged()
    }

    interface IsFriendFailCallBack {
        fun onFriendFail()
    }

    /**
     * SOURCE retention makes this a lint-time check only; at runtime onTabSwitched accepts any
     * Int.
     */
    @IntDef(tabChat, tabContact, tabDiscover)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TAB

    /**
     * Same lint-only restriction, applied to onContactRefresh.
     */
    @IntDef(contactFriend, contactGroup)
    @Retention(AnnotationRetention.SOURCE)
    annotation class CONTACT
}
