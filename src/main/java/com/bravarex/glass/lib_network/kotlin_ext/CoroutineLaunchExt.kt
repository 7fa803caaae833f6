/*
 * Starts coroutines on the main dispatcher and gives them one shared error path. ViewModel.launch
 * uses viewModelScope, so it is cancelled with the ViewModel. launchGlobal uses GlobalScope and
 * returns its Job. Both attach a CoroutineExceptionHandler that passes uncaught exceptions to
 * onError. Both wrap block in try/finally, so onComplete runs whether the block succeeds, fails or
 * is cancelled, and it runs before the handler sees any exception. onError picks a toast or event
 * by exception type and then calls onFailure.
 */
package com.bravarex.glass.lib_network.kotlin_ext

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.R
import com.bravarex.glass.lib_network.exception.ApiException
import com.bravarex.glass.lib_rxbus.LoginOnAnotherDeviceEvent
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.google.gson.JsonParseException
import java.io.EOFException
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import retrofit2.HttpException

/**
 * onFailure 协程块发生异常时，回调异常信息（默认不处理）
 * onComplete 协程块执行完成时回调
 * block 协程块
 */
fun ViewModel.launch(
    onFailure: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
) {
    // Only exceptions not caught inside block reach this handler; cancellation exceptions never
    // do, so onFailure is not called on cancellation.
    viewModelScope.launch(Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onError(exception, onFailure)
        }
    }) {
        try {
            //执行协程
            block()
        } finally {
            //执行协程完成
            onComplete()
        }
    }
}

/**
 * Same flow as ViewModel.launch but not tied to any lifecycle; the returned Job is the only handle
 * for cancelling it.
 */
fun launchGlobal(
    onFailure: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
) = GlobalScope.launch(Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(exception, onFailure)
    }
}) {
    try {
        //执行协程
        block()
    } finally {
        //执行协程完成
        onComplete()
    }
}

/**
 * Branches are tested in order; the socket, SSL and EOF exceptions are all IOExceptions, so they
 * must stay above the IOException branch to get their own messages.
 */
fun onError(e: Throwable, onFailure: (Throwable) -> Unit = {}) {
    when (e) {
        is SocketTimeoutException, is SocketException, is UnknownHostException -> {
            XToast.showById(R.string.glass_network_error_net_state)
        }
        is SSLHandshakeException -> {//证书验证失败
            XToast.showById(R.string.glass_network_error_ssl)
        }
        is HttpException -> { //网络错误
            XToast.showById(R.string.glass_network_error_server)
        }
        is NullPointerException,is JSONException,
        is com.google.gson.JsonParseException,
        is java.text.ParseException,
        is EOFException -> {
            XToast.showById(R.string.glass_network_error_data_parse)
        }
        is IOException -> {
            XToast.showById(R.string.glass_network_error_data_transform)
        }
        is ApiException -> {
            when (e.resultCode) {
                10100, 10102 -> {
                    XToast.showMessage(e.message)
                    RxBus.getDefault().postTagOnly("rxbus_tag_token_error")
                }
                10101 ->{ //账户在其他设备登陆
                    // Posted sticky, so a subscriber that registers later still receives the event
                    // carrying e.timeSteam.
                    EventBus.getDefault().postSticky(LoginOnAnotherDeviceEvent(e.timeSteam))
                }
                else -> {
                    // A null or empty message shows no toast, yet onFailure below still runs.
                    if (!TextUtils.isEmpty(e.message)) {
                        XToast.showMessage(e.message)
                    }
                }
            }
        }
        else -> {
            //未知异常
            XToast.showById(R.string.glass_network_error_unknown)
            XLog.debug("未知错误：$e")
        }
    }
    // Runs after every branch, so callers get the exception whatever toast or event was produced.
    onFailure(e)
}
