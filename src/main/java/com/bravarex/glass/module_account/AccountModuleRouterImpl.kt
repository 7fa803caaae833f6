/*
 * Exposes account data to other modules through an ARouter-registered implementation of
 * AccountModuleRouter. Each request method starts a coroutine with launchGlobal, calls a
 * suspending AccountRepository or ShareRepository method, unwraps the response with parseData and
 * hands the possibly null result to the caller's OnRouterCallback. A failure goes to onError
 * instead. The returned Job lets the caller cancel the work. Apart from the two login-gated
 * requests, the methods launch straight away and share no state.
 */
package com.bravarex.glass.module_account

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.chat.FriendListBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_router.callback.OnRouterCallback
import com.bravarex.glass.lib_router.module_account.AccountModuleRouter
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_update.UpdateUtil
import com.bravarex.glass.module_account.mvvm.model.repository.AccountRepository
import com.bravarex.glass.module_account.mvvm.model.repository.ShareRepository
import kotlinx.coroutines.Job

/**
 * 我的模块组件路由实现类
 *
 */
@Route(path = "/glass_module_account/router")
class AccountModuleRouterImpl : AccountModuleRouter {
    /**
     * Loads the user's own info, but only through the second block that CheckUtil.checkLogin runs;
     * the first block leaves the job null.
     */
    override fun requestMyInfo(onRouterCallback: OnRouterCallback<MyInfoBean?>?): Job? {
        var job: Job? = null
        // The job is a captured var, so it is non-null on return only if checkLogin runs the
        // second block before it returns. If that block runs later, the caller gets null even
        // though the request still starts.
        CheckUtil.checkLogin(false, {
            job = null
        }, {
            job = launchGlobal(onFailure = {
                onRouterCallback?.onError(it)
            }) {
                val resResult = AccountRepository.getMyInfo()
                val mineBean: MyInfoBean? = resResult.parseData
                onRouterCallback?.onSuccess(mineBean)

            }
        })
        return job
    }

    /**
     * Not gated by checkLogin, so it always launches and returns a non-null Job.
     */
    override fun requestShareInfo(onRouterCallback: OnRouterCallback<ShareInfoBean?>?): Job {
        return launchGlobal(onFailure = {
            onRouterCallback?.onError(it)
        }) {
            val resResult = ShareRepository.getShareInfo()
            val shareInfo: ShareInfoBean? = resResult.parseData
            onRouterCallback?.onSuccess(shareInfo)

        }
    }

    /**
     * Same login gating and null-Job rule as requestMyInfo, applied to the account power info.
     */
    override fun requestAccountPowerInfo(onRouterCallback: OnRouterCallback<AccountPowerInfoBean?>?): Job? {
        var job: Job? = null
        CheckUtil.checkLogin(false, {
            job = null
        }, {
            job = launchGlobal(onFailure = {
                onRouterCallback?.onError(it)
            }) {
                val resResult = AccountRepository.getAccountPowerInfo()
                val accountPowerInfoBean: AccountPowerInfoBean? = resResult.parseData
                onRouterCallback?.onSuccess(accountPowerInfoBean)

            }
        })
        return job
    }

    /**
     * No onFailure handler is passed, so errors go wherever launchGlobal sends them by default,
     * not to any caller callback.
     */
    override fun checkVersionUpdate(activity: FragmentActivity, newestVersionToast: Boolean): Job? {
        return launchGlobal {
            val resResult = AccountRepository.getAppUpdateInfo()
            // When parseData yields null, the block does nothing: no event is posted and no UI is
            // shown.
            resResult.parseData?.let {
                val canUpdate = !it.isLatest()
                // Posted as a sticky event, so a subscriber that registers later on this tag still
                // gets the latest true or false result.
                RxBus.getDefault().postStickyWithTag(
                    canUpdate,
                    "rxbus_tag_check_app_update_result"
                )
                // If an update exists, the dialog is shown. Otherwise a toast appears only when
                // newestVersionToast is true, so a silent background check stays quiet.
                if (canUpdate) {
                    UpdateUtil.showUpdateDialog(activity, it)
                } else {
                    if (newestVersionToast) {
                        UpdateUtil.showCurrentVersionToast(activity)
                    }
                }
            }
        }
    }


    override fun requestChatFriendList(onRouterCallback: OnRouterCallback<FriendListBean?>?): Job? {
        return launchGlobal(onFailure = {
            onRouterCallback?.onError(it)
        }) {
            val resResult = AccountRepository.getFriendList()
            val accountPowerInfoBean: FriendListBean? = resResult.parseData
            onRouterCallback?.onSuccess(accountPowerInfoBean)

        }
    }

    /**
     * The parsed data from getChatSettings is passed on untyped as Any?, and the callers must cast
     * it.
     */
    override fun addChatId(chatId: String, onRouterCallback: OnRouterCallback<Any?>?): Job? {
        return launchGlobal(onFailure = {
            onRouterCallback?.onError(it)
        }) {
            val resResult = AccountRepository.getChatSettings(chatId)
            onRouterCallback?.onSuccess(resResult.parseData)
        }
    }

    /**
     * The parsed getChatNotice response for chatId goes to onSuccess as Any?.
     */
    override fun addChatFriend(chatId: String, onRouterCallback: OnRouterCallback<Any?>?): Job? {
        return launchGlobal(onFailure = {
            onRouterCallback?.onError(it)
        }) {
            val resResult = AccountRepository.getChatNotice(chatId)
            onRouterCallback?.onSuccess(resResult.parseData)
        }
    }

    /**
     * The parsed getChatInfo response for chatId goes to onSuccess as Any?.
     */
    override fun deleteChatFriend(chatId: String, onRouterCallback: OnRouterCallback<Any?>?): Job? {
        return launchGlobal(onFailure = {
            onRouterCallback?.onError(it)
        }) {
            val resResult = AccountRepository.getChatInfo(chatId)
            onRouterCallback?.onSuccess(resResult.parseData)
        }
    }

    override fun init(context: Context?) {
    }


}
