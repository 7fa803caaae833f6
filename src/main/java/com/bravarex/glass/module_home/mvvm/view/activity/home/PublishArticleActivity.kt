/*
 * Hosts an article editor web page in a BridgeWebView and publishes the article it returns.
 * Tapping the publish icon runs the page's getArticle() script, parses the returned JSON string
 * with Gson into PublishArticleParams and hands it to PublishArticleModel. When publishResult
 * emits, the screen shows a success toast, posts the "rxbus_tag_publish_article_success" tag on
 * RxBus and closes. Activity results are forwarded to webViewGroup, and the click subscription is
 * held in a CompositeDisposable that is disposed in onDestroy.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home

import android.content.Intent
import android.webkit.ValueCallback

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.config.BaseLibConfig
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.article.PublishArticleParams
import com.bravarex.glass.module_home.mvvm.viewmodel.home.PublishArticleModel
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.glass_home_activity_publish_article.*

/**
 * 发布文章页
 */
@Route(path = "/glass_module_home/article_publish", extras = 101)
class PublishArticleActivity : BaseActivity() {

    private val layoutId = R.layout.glass_home_activity_publish_article
    private val viewModel: PublishArticleModel by lazy {
        ViewModelProviders.of(this).get(PublishArticleModel::class.java)
    }
    // Holds the throttled click subscription so onDestroy can dispose it.
    private val compositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUIData() {
        title_bar.setOnLeftClickListener {
            finish()
        }
        // throttleFirst lets the first tap through and drops further taps for 1500 ms, so a double
        // tap triggers one getArticle call in that window.
        compositeDisposable.add(RxView.clicks(iv_publish).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(Consumer {
            // evaluateJavascript delivers the script's return value to this callback as a
            // JSON-encoded string on the main thread.
            webViewGroup.findViewById<BridgeWebView>(R.id.bridgeWebView).evaluateJavascript("javascript:getArticle()", ValueCallback<String> {
                // Malformed or mismatched JSON is logged. Nothing is published and a message
                // is shown.
                try {
                    viewModel.publishArticle(Gson().fromJson<PublishArticleParams>(it, PublishArticleParams::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                    XToast.showMessage("发布失败")
                }
            })
        }))
        // The editor page comes from BaseLibConfig.articleH5Url, and publishing depends on that
        // page defining getArticle.
        webViewGroup.findViewById<BridgeWebView>(R.id.bridgeWebView).loadUrl(BaseLibConfig.articleH5Url)
    }

    override fun subscribeUI() {
        // Any emission is treated as success; the emitted value itself is not read.
        viewModel.publishResult.observe(this, Observer {
            XToast.showMessage("发布成功")
            RxBus.getDefault().postTagOnly("rxbus_tag_publish_article_success")
            finish()
        })
    }

    override fun onRetryUI() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed on to webViewGroup after the base handling, so results it is waiting on reach it.
        webViewGroup.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so no later click can reach the web view while the
        // activity is torn down.
        compositeDisposable.dispose()
        super.onDestroy()
    }

}
