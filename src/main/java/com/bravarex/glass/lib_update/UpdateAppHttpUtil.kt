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
    override fun asyncGet(url: String, params: MutableMap<String, String>, callBack: HttpManager.Callback) {
        OkHttpUtils.g().h(url).a(params).d().e(object : StringCallback() {
            override fun d(call: Call, response: Response, exception: Exception, id: Int) {
                callBack.onError(g(exception, response))
            }

            override fun e(response: String, id: Int) {
                callBack.onResponse(response)
            }
        })
    }

    override fun asyncPost(url: String, params: MutableMap<String, String>, callBack: HttpManager.Callback) {
        OkHttpUtils.q().h(url).a(params).d().e(object : StringCallback() {
            override fun d(call: Call, response: Response, exception: Exception, id: Int) {
                callBack.onError(g(exception, response))
            }

            override fun e(response: String, id: Int) {
                callBack.onResponse(response)
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
            OkHttpUtils.g().h(url).d().e(object : FileCallBack(path, fileName) {
                override fun a(progress: Float, total: Long, id: Int) {
                    callback.a(progress, total)
                }

                override fun c(request: Request, id: Int) {
                    super.c(request, id)
                    callback.c()
                }

                override fun d(call: Call, response: Response, exception: Exception, id: Int) {
                    callback.onError(g(exception, response))
                }

                override fun e(response: File, id: Int) {
                    callback.b(response)
                }

            })
        }

}
