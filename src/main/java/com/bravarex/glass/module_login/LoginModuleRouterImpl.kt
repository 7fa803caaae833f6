/*
 * ARouter-registered login router whose openLogin only clears the stored session and opens no
 * screen itself. It deletes the token, uid, area and account keys from Hawk, deletes the saved
 * login-method entry, and replaces the local user with a blank UserAccount; init does nothing.
 */
package com.bravarex.glass.module_login

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_router.module_login.LoginModuleRouter
import com.bravarex.glass.module_login.user.LocalUserUtils
import com.bravarex.glass.module_login.user.UserAccount
import com.orhanobut.hawk.Hawk

@Route(path = "/glass_module_login/router")
class LoginModuleRouterImpl : LoginModuleRouter {
    override fun openLogin(context: Context) {
        Hawk.delete("hawk_key_token")
        Hawk.delete("hawk_key_uid")
        Hawk.delete("hawk_key_area")
        Hawk.delete("hawk_key_account")

        //清除保存的登录方式
        Hawk.delete(LoginBaseOnAutoRegisterBean::class.java.name)
        //清除用户信息
        LocalUserUtils.getInstance(context).saveCurrentUser(UserAccount())

    }

    override fun init(context: Context?) {

    }

}
