/*
 * Gates user actions on account state cached in Hawk. A non-empty stored token counts as logged
 * in, the cached MyInfoBean's auth flag gates authenticated actions, and the cached
 * AccountPowerInfoBean decides each power. checkPower runs inside checkLogin, so power checks
 * happen only after the token check passes. A failed check shows a toast or opens the login route
 * instead of calling the success callback.
 */
package com.bravarex.glass.lib_base.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.IntDef
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.R
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.orhanobut.hawk.Hawk

/**
 * 拦截页面操作判断工具类
 */
object CheckUtil {

    /**
     * Lint annotation limiting power arguments to the five constants below; SOURCE retention keeps
     * it out of compiled code.
     */
    @IntDef(
        powerRed,
        powerChat,
        powerAddFriend,
        powerDeclare,
        powerComment
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Power

    /**
     * 拥有权限：新种类
     */
    const val powerRed = 0

    /**
     * 拥有权限：聊天
     */
    const val powerChat = 1

    /**
     * 拥有权限：添加好友
     */
    const val powerAddFriend = 2

    /**
     * 拥有权限：新增报备
     */
    const val powerDeclare = 3

    /**
     * 拥有权限：评论
     */
    const val powerComment = 4

    /**
     * 是否已经认证
     */
    private fun isUserAuth(): Boolean{
        // A missing cached profile and a null userInfo both count as not authenticated.
        val myInfoBean = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name) ?: return false
        return myInfoBean.userInfo?.isAuth() ?: false
    }

    /**
     * 是否已经登陆
     */
    private fun hasLoginToken(): Boolean {
        // A null token and an empty token both fail, since TextUtils.isEmpty treats them alike.
        val token = Hawk.get<String>("hawk_key_token")
        return !TextUtils.isEmpty(token)
    }

    /**
     * 认证成功
     */
    fun checkAuth(onAuthCallback: () -> Unit) {
        // On failure the callback is skipped and only a toast is shown.
        if (!isUserAuth()) {
            XToast.showById(R.string.glass_base_check_auth)
            return
        }
        onAuthCallback()
    }

    /**
     * 登录成功
     */
    @SuppressLint("WrongConstant")
    fun checkLogin(
        goLogin: Boolean = true,
        onUnLoginCallback: (() -> Unit)? = null,
        onLoginCallback: (() -> Unit)? = null
    ) {
        if (!hasLoginToken()) {
            if (goLogin) {
                // navigation() is called with no Activity context, so NEW_TASK is set; CLEAR_TOP
                // removes activities above an existing login screen.
                ARouter.getInstance().build("/glass_module_login/login_and_register")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
            }
            // Runs whether or not the login page was opened.
            onUnLoginCallback?.invoke()
            return
        }
        onLoginCallback?.invoke()
    }

    /**
     * 权限判断
     */
    fun checkPower(
        @Power power: Int,
        onRedPowerCallback: ((Int) -> Unit)? = null,
        onChatCallback: (() -> Unit)? = null,
        onAddFriendCallback: (() -> Unit)? = null,
        onDeclareCallback: (() -> Unit)? = null,
        onCommentCallback: (() -> Unit)? = null
    ) {
        // Power checks run only when a token exists; otherwise checkLogin opens login and no power
        // callback runs.
        checkLogin(onLoginCallback = {
            val accountPowerInfo =
                Hawk.get<AccountPowerInfoBean>(AccountPowerInfoBean::class.java.name)
            when (power) {
                // redPower is passed to the callback rather than checked here; a missing bean
                // yields 1.
                powerRed -> {
                    onRedPowerCallback?.invoke(accountPowerInfo?.redPower ?: 1)
                }
                powerChat -> {
                    // A value of 2 blocks the action with a blacklist toast; any other value,
                    // including the default 1 for a missing bean, calls the callback.
                    val isChat: Int = (accountPowerInfo?.isChat ?: 1)
                    if (isChat == 2) {
                        XToast.showById(R.string.glass_base_you_are_in_black_list)
                    } else {
                        onChatCallback?.invoke()
                    }
                }
                powerAddFriend -> {
                    // Same rule as chat: 2 blocks, and anything else proceeds.
                    val isAddFriend: Int = (accountPowerInfo?.isAddFriend ?: 1)
                    if (isAddFriend == 2) {
                        XToast.showById(R.string.glass_base_you_are_in_black_list)
                    } else {
                        onAddFriendCallback?.invoke()
                    }
                }
                powerDeclare -> {
                    val pDeclare: Int = (accountPowerInfo?.isDeclare ?: 1)
                    if (pDeclare == 2) {
                        XToast.showById(R.string.glass_base_you_are_in_black_list)
                    } else {
                        onDeclareCallback?.invoke()
                    }
                }
                powerComment -> {
                    val pComment: Int = (accountPowerInfo?.isComment ?: 1)
                    if (pComment == 2) {
                        XToast.showById(R.string.glass_base_you_are_in_black_list)
                    } else {
                        onCommentCallback?.invoke()
                    }
                }
            }
        })
    }

}
