/*
 * Declares the account module's service contract, which other modules obtain through ARouter as an
 * IProvider instead of depending on the module directly. Each request or update method returns a
 * coroutine Job the caller can cancel, and the outcome reaches the optional OnRouterCallback typed
 * with the expected response bean. Most methods declare Job? and so may return null, while
 * requestShareInfo declares a non-null Job.
 */
package com.bravarex.glass.lib_router.module_account

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.chat.FriendListBean
import com.bravarex.glass.lib_router.callback.OnRouterCallback
import kotlinx.coroutines.Job

interface AccountModuleRouter : IProvider {

    fun checkVersionUpdate(activity: FragmentActivity, newestVersionToast: Boolean): Job?

    fun addChatId(chatId: String, onRouterCallback: OnRouterCallback<Any?>? = null): Job?
    fun addChatFriend(chatId: String, onRouterCallback: OnRouterCallback<Any?>? = null): Job?
    fun deleteChatFriend(chatId: String, onRouterCallback: OnRouterCallback<Any?>? = null): Job?

    fun requestShareInfo(onRouterCallback: OnRouterCallback<ShareInfoBean?>? = null): Job
    fun requestMyInfo(onRouterCallback: OnRouterCallback<MyInfoBean?>? = null): Job?
    fun requestChatFriendList(onRouterCallback: OnRouterCallback<FriendListBean?>? = null): Job?
    fun requestAccountPowerInfo(onRouterCallback: OnRouterCallback<AccountPowerInfoBean?>? = null): Job?

}
