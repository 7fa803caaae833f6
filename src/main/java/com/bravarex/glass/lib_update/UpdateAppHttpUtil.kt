/*
 * Adapts the update library's HttpManager interface onto OkHttpUtils requests. The GET and POST
 * methods send the params map with the request and hand the response body back as a string. The
 * download method saves the URL's body as fileName under path, and it forwards the start, progress
 * and resulting File to the library's FileCallback. Every failure in all three methods is passed
 * through validateError with the exception and the response before it reaches the caller's
 * callback.
 */
package com.bravarex.glass.lib_update

import com.vector.update_app.HttpManager
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import com.zhy.http.okhttp.callback.StringCallback
import java.io.File
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

/**
 * 自定义更新地址请求
 */
class UpdateAppHttpUtil : HttpManager {
    /**
     * The params map is attached to a GET request. A successful body is passed on as the raw
     * string.
     */
    override fun asyncGet(url: String, params: MutableMap<String, String>, callBack: HttpManager.Callback) {
        OkHttpUtils.get().url(url).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, response: Response, exception: Exception, id: Int) {
                callBack.onError(validateError(exception, response))
            }

            override fun onResponse(response: String, id: Int) {
                callBack.onResponse(response)
            }
        })
    }

    /**
     * Uses the same flow as asyncGet, but the params go into a POST request built by
     * OkHttpUtils.post().
     */
    override fun asyncPost(url: String, params: MutableMap<String, String>, callBack: HttpManager.Callback) {
        OkHttpUtils.post().url(url).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call, response: Response, exception: Exception, id: Int) {
                callBack.onError(validateError(exception, response))
            }

            override fun onResponse(response: String, id: Int) {
                callBack.onResponse(response)
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
            OkHttpUtils.get().url(url).build().execute(object : FileCallBack(path, fileName) {
                // The progress value is forwarded unchanged. UpdateUtil multiplies it by 100 for
                // its progress bar, so it is read there as a fraction.
                override fun inProgress(progress: Float, total: Long, id: Int) {
                    callback.onProgress(progress, total)
                }

                override fun onBefore(request: Request, id: Int) {
                    // The base FileCallBack's own onBefore runs first. The update library is told
                    // the download has begun only after that.
                    super.onBefore(request, id)
                    callback.onBefore()
                }

                override fun onError(call: Call, response: Response, exception: Exception, id: Int) {
                    callback.onError(validateError(exception, response))
                }

                override fun onResponse(response: File, id: Int) {
                    callback.onResponse(response)
                }

            })
        }

}
