/*
 * Lets the H5 page in the given WebView call native code for the user's name, login token and uid,
 * the payment popup, a forced re-login and back navigation. Each call runs its body inside
 * launchGlobal and replies through the DSBridge CompletionHandler. Calls that hand out account
 * data or open payment first check that the current and original URL hosts both match the host in
 * ExpertConfig, and reply with an empty string when they do not. Account values come from Hawk
 * storage, and login screens are opened through ARouter.
 */
package com.bravarex.glass.module_shop.expert

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_shop.expert.config.ExpertConfig
import com.bravarex.glass.module_shop.popupwindow.ConsultPopupWindow
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import java.io.Serializable

/**
 * 专家问诊WebBridge
 */
class ExpertWebBridge(private val webView: WebView) {

    /**
     * A redirect can leave url and originalUrl on different hosts, so both must match for the page
     * to count as the expert page.
     */
    private fun isExpertPage(): Boolean =
        isExpertUrl(webView.url) && isExpertUrl(webView.originalUrl)

    /**
     * A null url or a url with no parsable host never matches, and hosts are compared ignoring
     * case.
     */
    private fun isExpertUrl(url: String?): Boolean {
        val pageHost = url?.let { Uri.parse(it).host } ?: return false
        val expectedHost = Uri.parse(ExpertConfig.host).host ?: ExpertConfig.host
        return pageHost.equals(expectedHost, ignoreCase = true)
    }

    /**
     * H5获取用户信息
     */
    @JavascriptInterface
    fun getRealName(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            if (isExpertPage()) {
                // Reads the cached MyInfoBean stored under its class name, and replies "" if the
                // bean, its userInfo or the name is missing.
                handler.complete(Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)?.userInfo?.name ?: "")
            } else {
                handler.complete("")
            }
        }
    }

    /**
     * H5获取登录后的token
     */
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    fun getToken(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            if (isExpertPage()) {
                // params.toString() is expected to be a JSON object shaped like GetTokenParams.
                val tokenParams = Gson().fromJson(params.toString(), GetTokenParams::class.java)
                val token = Hawk.get("hawk_key_token", "")
                if (token.isNotEmpty()) {
                    handler.complete(token)
                } else {
                    // With no stored token, force decides between opening the login screen and
                    // replying "".
                    if (tokenParams.force) {
                        ARouter.getInstance().build("/glass_module_login/login_and_register")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                    } else {
                        handler.complete("")
                    }
                }
            } else {
                handler.complete("")
            }

        }
    }

    /**
     * H5获取我们uid值
     */
    @JavascriptInterface
    fun getUid(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            if (isExpertPage()) {
                // An empty stored uid and a non-expert page both give the same "" reply.
                val uid = Hawk.get("hawk_key_uid", "")
                if (uid.isNotEmpty()) {
                    handler.complete(uid)
                } else {
                    handler.complete("")
                }
            } else {
                handler.complete("")
            }

        }
    }

    /**
     * H5调用支付
     */
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    fun toShowPayInfo(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            if (isExpertPage()) {
                val consultParams =
                    Gson().fromJson(params.toString(), ConsultParams::class.java)
                // The popup gets the parsed order fields, and its confirm callback is the only
                // path that sends a result back.
                val popupWindow = ConsultPopupWindow(webView.context, consultParams,
                    object : ConsultPopupWindow.ConsultListener {
                        // The result goes to the page function toPayResult rather than through
                        // handler, so webView must be a DWebView for the cast below to succeed.
                        override fun onConsultConfirmed(sessionId: String, pid: String) {
                            val json = JSONObject()
                            json.put("pid", pid)
                            json.put("sessionId", sessionId)
                            json.put("type", consultParams.type)
                            json.put("advisoryType", consultParams.advisoryType)
                            (webView as DWebView).evaluateJavascript("javascript:toPayResult($json)")
                        }
                    })
                // Anchored to the WebView and shown along the bottom of its window.
                popupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0)
            } else {
                handler.complete("")
            }
        }
    }

    /**
     * token失效
     */
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    fun tokenNeedLogin(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            // This call has no host check. It closes the top activity only when another one
            // remains beneath it, then broadcasts the logout tag before opening login.
            // navigation() is given no Context, so NEW_TASK lets the start work from a
            // non-Activity context.
            if (ActivityUtils.getActivityList().size > 1) {
                ActivityUtils.getTopActivity().finish()
            }
            RxBus.getDefault().postTagOnly("rxbus_tag_login_out")
            ARouter.getInstance().build("/glass_module_login/login_and_register")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        }
    }

    /**
     * 返回上一层H5页面
     */
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    fun backToRoot(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            // Steps back through the WebView's own history first, and closes the hosting top
            // activity only when there is no earlier page.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                //finish Activity
                ActivityUtils.getTopActivity().finish()
            }
        }
    }

    /**
     * JSON shape getToken expects; force asks for the login screen when no token is stored.
     */
    data class GetTokenParams(
        val force: Boolean
    ) : Serializable

    /**
     * JSON shape toShowPayInfo expects; type and advisoryType are echoed back to the page in
     * toPayResult, and orderType may be omitted.
     */
    data class ConsultParams(
        val uid: String,
        var advisoryType: Int,
        val patientId: Int,
        val type: Int,
        val gxlNumber: Double,
        val payAmt: Double,
        val content: String,
        val image: List<String>,
        val orderType: Int? = null
    ) : Serializable
}
