/*
 * Is an ARouter interceptor that guards routes whose extra flags contain every bit of 0x66. Such a
 * route continues only when the MyInfoBean cached in Hawk reports the user as authenticated.
 * Otherwise it shows a toast and interrupts the navigation. Its priority 1 places it after
 * LoginInterceptor's priority 0.
 */
package com.bravarex.glass.lib_base.interceptor

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 实名认证拦截器，如果认证则不拦截，否则跳提示，不继续执行了
 */
@Interceptor(priority = 1)
class AuthInterceptor : IInterceptor {

    @SuppressLint("WrongConstant")
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        postcard?.let {
            // Both flag values share bits: extra 0x67 contains both 0x66 and 0x65, so it needs
            // login and authentication. Extra 0x64 matches neither flag and passes straight
            // through.
            if (it.extra and 0x66 != 0x66) {
                callback?.onContinue(postcard)
            } else {
                // The key is the class's fully qualified name, and when nothing is stored there
                // the result is null, which counts as not authenticated.
                val info: MyInfoBean? = Hawk.get(MyInfoBean::class.java.name)
                if (info != null && info.userInfo.isAuth()) {
                    callback?.onContinue(postcard)
                } else {
                    // The toast is launched on the main dispatcher so that it shows on the UI
                    // thread whatever thread process runs on. onInterrupt below does not wait for
                    // it.
                    GlobalScope.launch(Dispatchers.Main) {
                        XToast.showMessage("您还未实名认证，请前往个人中心去认证~")

                    }
                    callback?.onInterrupt(null)
                }
            }
        }
    }

    override fun init(context: Context?) {
        // 拦截器的初始化，会在sdk初始化的时候调用该方法，仅会调用一次
    }
}
