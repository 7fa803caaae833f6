/*
 * Is an ARouter interceptor that guards routes whose extra flags contain every bit of 0x65,
 * passing them to CheckUtil.checkLogin with goLogin set. The route continues in the logged-in
 * callback and is interrupted in the not-logged-in one. Before that check, the expert-page route
 * is let through when its h5 extra is one of the two agreement pages. That lets the service and
 * privacy agreements open without logging in.
 */
package com.bravarex.glass.lib_base.interceptor

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XLog

/**
 * 登录页面拦截器，如果登录则不拦截，否则跳登录页，不继续执行了
 */
@Interceptor(priority = 0)
class LoginInterceptor : IInterceptor {

    @SuppressLint("WrongConstant")
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        postcard?.let {

            if (it.path == "/glass_module_shop/activity_expert") {
                var h5 = it.extras.get("h5")
                // A missing h5 becomes an empty string, which matches neither URL, so the route
                // falls through to the flag check.
                if (h5 == null) {
                    h5 = ""
                }
                XLog.debug("LoginInterceptor->h5=${h5}, ${it.extra}")
                // A when on a value of type Any compares with equals, so only a String exactly
                // equal to one of these URLs matches.
                when (h5) {
                    "http://shop.example/#/agreementcn", "http://shop.example/#/privacy" -> {
                        //服务协议和隐私协议
                        callback?.onContinue(postcard)
                        // Returning here stops the flag check below from calling the callback a
                        // second time.
                        return
                    }
                }
            }

            // Extra 0x66, the authentication-only flag, gives 0x66 and 0x65 = 0x64, so it skips
            // the login check. Extra 0x65 or 0x67 is checked.
            if (it.extra and 0x65 != 0x65) {
                callback?.onContinue(postcard)
            } else {
                //没登录要先去登录
                CheckUtil.checkLogin(goLogin = true, onUnLoginCallback = {
                    //未登录执行这个函数
                    callback?.onInterrupt(null)
                }) {
                    //已经登录
                    callback?.onContinue(postcard)
                }
            }
        }
    }

    override fun init(context: Context?) {
        // 拦截器的初始化，会在sdk初始化的时候调用该方法，仅会调用一次
    }
}
