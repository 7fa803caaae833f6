/*
 * Exposes native functions to a DSBridge web page in the shop module. Each @JavascriptInterface
 * method takes the page's params and a CompletionHandler and runs its work inside launchGlobal. It
 * then either answers through the handler or acts on the app: routing with ARouter, finishing
 * activities, starting share actions or showing a payment popup. Token and uid answers come from
 * Hawk storage. The text-share methods write shareText and then call share, so that field carries
 * the parsed text to the ShareAction, while the payment popup reports back by calling toPayResult
 * in the page.
 */
package com.bravarex.glass.module_shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.utils.ClipboardUtils
import com.bravarex.glass.lib_base.utils.LogUtils
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_shop.popupwindow.ConfirmPaymentPopupWindow
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.Serializable
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

class ShopWebBridge(private val webView: WebView) {

    private var shareInfo: ShareInfoBean? = null

    /**
     * Set by toShareQQ, toShareWX and toShareWXQ just before share reads it, so it always holds
     * the text of the most recent share request.
     */
    private var shareText = ""

    /**
     * The getter reads routerLazy.value on each access; the value is nullable, so callers use safe
     * calls on it.
     */
    private val routerLazy = route<ShopModuleRouter?>("/glass_module_shop/router")
    private val router get() = routerLazy.value

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun IMChat(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val paramsString = params.toString()
            // JSONObject and getString throw if params is not a JSON object or has no "str" key,
            // so nothing is opened in that case.
            val json = JSONObject(paramsString)
            val str=json.getString("str")
            ARouter.getInstance()
                .build("/glass_module_shop/activity_shop")
                .withString("h5",str)
                .navigation()
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun backToRoot(params: Any, handler: CompletionHandler<String>) {
        XLog.debug("ShopWebBridge->backToRoot:${params}")
        launchGlobal {
            // Steps back through the page history first, and finishes the top activity only when
            // the web view has no history left.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                ActivityUtils.getTopActivity().finish()
            }
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun closeCurrentWebview(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            ActivityUtils.getTopActivity().finish()
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun getToken(params: Any, handler: CompletionHandler<String>) {
        XLog.debug("ShopWebBridge->getToken:${params}")
        launchGlobal {
            val token = Hawk.get<String>("hawk_key_token", "")
            // With no params the page gets the token or an empty string. With params, a force of
            // true and no stored token, it navigates to login instead of completing the handler.
            if (params.toString() == "null") {
                if (!TextUtils.isEmpty(token)) {
                    handler.complete(token)
                } else {
                    handler.complete("")
                }
            } else {
                // Expects JSON such as {"force":true}, mapped onto GetTokenParams.
                val paramsBean = Gson().fromJson(params.toString(), GetTokenParams::class.java)
                if (!TextUtils.isEmpty(token)) {
                    handler.complete(token)
                } else {
                    if (paramsBean.force) {
                        ARouter.getInstance().build("/glass_module_login/login_and_register")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                    } else {
                        handler.complete("")
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun getUid(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val uid = Hawk.get<String>("hawk_key_uid", "")
            if (uid.isNotEmpty()) {
                handler.complete(uid)
            } else {
                handler.complete("")
            }
        }
    }

    @JavascriptInterface
    fun jumpEggGame(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            try {
                // Opens the app by package name when it is installed. Otherwise, or if starting it
                // throws, it opens a view intent on the router's shop order path.
                val intent = webView.context.packageManager.getLaunchIntentForPackage("com.bst.eggcome")
                if (intent != null) {
                    webView.context.startActivity(intent)
                } else {
                    val uri = Uri.parse(router?.getShopOrderPath())
                    val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
                    webView.context.startActivity(intent)
                }
            } catch (e: Exception) {
                val uri = Uri.parse(router?.getShopOrderPath())
                val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
                webView.context.startActivity(intent)
            }
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun savePhoto(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            params.toString()
        }
    }

    private val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            LogUtils.debug("ShareonResult->${platform}")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            XToast.showById(R.string.glass_account_share_cancel)
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            LogUtils.debug("ShareError->${t}")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.debug("ShareononStart->${platform}")
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun toShareQQ(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val str = params.toString()
            val split = str.split(":", limit = 2)
            // Takes the text after the first colon and drops its opening quote and its last two
            // characters. For {"str":"hello"} the second part is "hello"} with length 8, and
            // substring(1, 6) gives hello.
            val rT = split[1].substring(1, split[1].length - 2);
            println(rT)
            // Must be set before share(), which reads this field rather than taking the text as an
            // argument.
            shareText = rT
            share(SHARE_MEDIA.QQ)
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun toShareStr(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val str = params.toString()
            val split = str.split(":", limit = 2)
            val rT = split[1].substring(1, split[1].length - 2);
            // Copies the text instead of sharing it and confirms with a toast; it uses the same
            // parsing as toShareQQ.
            ClipboardUtils.setText(rT)
            XToast.showById(R.string.glass_account_share_copy)
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun toShareWX(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val str = params.toString()
            val split = str.split(":", limit = 2)
            val rT = split[1].substring(1, split[1].length - 2);
            println(rT)
            shareText = rT
            share(SHARE_MEDIA.WEIXIN)
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun toShareWXQ(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val str = params.toString()
            val split = str.split(":", limit = 2)
            val rT = split[1].substring(1, split[1].length - 2);
            println(rT)
            shareText = rT
            share(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun toShareWandQ(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val shareParams = Gson().fromJson(params.toString(), ShareInfoParams::class.java)
            // Builds a web-link share with thumbnail, title and description. A missing url becomes
            // an empty string.
            val incentive = UMWeb(shareParams.url ?: "")
            incentive.setThumb(UMImage(webView.context as Activity, shareParams.image))
            incentive.title = shareParams.title
            incentive.setDescription(shareParams.content)
            // Only "wx" and "qq" pick a named target. Any other value, including a missing one,
            // shares to WEIXIN_CIRCLE.
            val shareMedia = when (shareParams.platform) {
                "wx" -> SHARE_MEDIA.WEIXIN
                "qq" -> SHARE_MEDIA.QQ
                else -> SHARE_MEDIA.WEIXIN_CIRCLE
            }
            ShareAction(webView.context as Activity)
                    .withMedia(incentive)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share()

        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun toShowPayInfo(params: Any, handler: CompletionHandler<String>) {
        launchGlobal {
            val payInfo = Gson().fromJson(params.toString(), PayInfoParams::class.java)
            // The popup calls this listener with the payment result, and the page's toPayResult
            // receives pid, merOrderId and the type from the original request as one JSON object.
            val resultListener = object : ConfirmPaymentPopupWindow.PayResultListener {
                override fun resultParams(pid: String, merOrderId: String) {
                    val json = JSONObject().apply {
                        put("pid", pid)
                        put("merOrderId", merOrderId)
                        put("type", payInfo.type)
                    }
                    (webView as DWebView).evaluateJavascript("javascript:toPayResult($json)")
                }
            }
            ConfirmPaymentPopupWindow(webView.context, payInfo, resultListener).apply {
                // Anchored to the web view at the bottom of the screen with no offset.
                showAtLocation(webView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    fun tokenNeedLogin(params: Any, handler: CompletionHandler<String>) {
        XLog.debug("ShopWebBridge->tokenNeedLogin:${params}")
        launchGlobal {
            val activities = ActivityUtils.getActivityList()
            // When the list holds two or more activities, for example the web page over the main
            // screen, the top one is finished before the logout.
            if (activities.size > 1) { // close the current page unless it is the only one
                ActivityUtils.getTopActivity().finish()
            }
            // Posts the logout tag before opening login, so listeners can clear session state;
            // CLEAR_TOP with NEW_TASK lets the login screen open from this bridge's context.
            RxBus.getDefault().postTagOnly("rxbus_tag_login_out")
            ARouter.getInstance().build("/glass_module_login/login_and_register").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }
    }

    private fun share(platform: SHARE_MEDIA) {
        // Text-only share to the given platform; the listener logs the result and error callbacks
        // and shows a toast on cancel.
        ShareAction(webView.context as Activity)
            .withText(shareText)
            .setPlatform(platform)
            .setCallback(shareListener)
            .share();
    }

    /**
     * Gson fills these fields by reflection, so a key missing from the JSON leaves a field null
     * despite its non-null type, which is why url is guarded where it is used.
     */
    data class ShareInfoParams(
        var platform: String,
        var url: String,
        var image: String,
        var title: String,
        var content: String,
    ) : Serializable

    data class GetTokenParams(
        val force: Boolean,
    ) : Serializable

    /**
     * Parsed from the page's payment request and passed whole to ConfirmPaymentPopupWindow;
     * orderType defaults to null when the page omits it.
     */
    data class PayInfoParams(
        val oids: List<String>,
        var gxlNumber: String,
        val remainingTime: Int,
        val type: Int,
        val total: Double,
        val orderType: Int? = null,
    ) : Serializable

}
