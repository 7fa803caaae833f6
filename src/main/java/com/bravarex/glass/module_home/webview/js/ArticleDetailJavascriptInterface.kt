/*
 * Exposes methods that JavaScript in a WebView page can call, each taking one JSON string, parsing
 * it with Gson into a nested params class and then navigating through ARouter. browserImage opens
 * the image gallery route at a given index. routerToUserInfo runs its navigation inside
 * CheckUtil.checkLogin and opens either the user's own personal center or another user's.
 * Exceptions thrown in the try blocks, such as malformed JSON, are printed and not rethrown, so
 * nothing is navigated to.
 */
package com.bravarex.glass.module_home.webview.js

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XLog
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.io.Serializable

class ArticleDetailJavascriptInterface {


    @JavascriptInterface
    fun browserImage(params: String) {
        XLog.debug("browserImage")
        XLog.debug(params)
        try {
            val result = Gson().fromJson(params, BrowserImageParams::class.java)
            ARouter.getInstance()
                .build("/glass_module_home/image_gallery")
                .withStringArrayList("imageList", result.images)
                .withInt("currentIndex", result.currentIndex)
                .navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转到用户信息界面
     * @param params RouterToUserInfoParams
     */
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    fun routerToUserInfo(params: String) {
        XLog.debug("routerToUserInfo")
        XLog.debug(params)
        try {
            val result = Gson().fromJson(params, RouterToUserInfoParams::class.java)
            CheckUtil.checkLogin {
                val uid: String? = Hawk.get("hawk_key_uid")
                // The userId from the page is compared with the uid saved in Hawk: a match opens
                // the user's own center, and any other id is passed as extra_uid to the other-user
                // center.
                if (result.userId == uid) {
                    //我的中心
                    ARouter.getInstance()
                        .build("/glass_module_home/personal_center_me")
                        .navigation()
                } else {
                    //他人中心
                    ARouter.getInstance()
                        .build("/glass_module_home/personal_center_other")
                        .withString("extra_uid", result.userId)
                        .navigation()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Built from browserImage's JSON, where currentIndex becomes the gallery's starting position
     * within images.
     */
    data class BrowserImageParams(
        val currentIndex: Int,
        val images: ArrayList<String>
    ) : Serializable

    data class RouterToUserInfoParams(
        val userId: String,
        val forceLogin: Boolean
    ) : Serializable
}
