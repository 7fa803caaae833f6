/*
 * Hosts the NFT web page in the shared shop-tab layout and refreshes it when login state changes.
 * initView logs and loads ShopConfig.hostNft plus ShopBaseConfig.nftUrl. The handler for
 * rxbus_tag_login_success clears history and reloads the current page, while the handler for
 * rxbus_tag_login_out clears history and returns to that start address. Activity results go to the
 * shopWebView container, and back presses use web history first.
 */
package com.bravarex.glass.module_shop.ui

import android.content.Intent
import android.os.Build
import android.webkit.WebSettings

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_shop.FixDWebView
import com.bravarex.glass.module_shop.R
import com.bravarex.glass.module_shop.config.ShopBaseConfig
import com.bravarex.glass.module_shop.config.ShopConfig
import kotlinx.android.synthetic.main.glass_shop_fragment_shop_tab.*

@Route(path = "/glass_module_shop/tab_nft")
class NFTTabFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.glass_shop_fragment_shop_tab
    }

    override fun initView() {
        // Adds a top margin equal to the status bar height so the page starts below the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(root)
        //在5.0版本以上的机型上需要设置下下面的属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shopWebView.findViewById<FixDWebView>(R.id.webView).settings.let {
                // Lets a secure page load some insecure content; the setter exists only from API
                // 21.
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        // The host and the path are logged separately so that a wrong value in either can be told
        // apart in the debug output.
        XLog.debug("NFTTabFragment->HOST_NFT:${ShopConfig.hostNft}, URL_NFT:${ShopBaseConfig.nftUrl}")
        shopWebView.findViewById<FixDWebView>(R.id.webView).loadUrl("${ShopConfig.hostNft}${ShopBaseConfig.nftUrl}")
    }



    override fun initData() {
        RxBus.getDefault().subscribeWithTag(this,"rxbus_tag_login_success", object :RxBus.Callback<Any>(){
            override fun onEvent(t: Any?) {
                shopWebView.findViewById<FixDWebView>(R.id.webView).clearHistory()
                // Clearing history before the reload keeps back presses from reaching pages shown
                // before login.
                shopWebView.findViewById<FixDWebView>(R.id.webView).reload()
            }
        })
        RxBus.getDefault().subscribeWithTag(this,"rxbus_tag_login_out",object :RxBus.Callback<Any>(){
            override fun onEvent(t: Any?) {
                shopWebView.findViewById<FixDWebView>(R.id.webView).clearHistory()
                // Rebuilds the initView address so that logout lands on the NFT start page rather
                // than reloading the current page.
                shopWebView.findViewById<FixDWebView>(R.id.webView).loadUrl("${ShopConfig.hostNft}${ShopBaseConfig.nftUrl}")
            }
        })
    }

    override fun retry() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shopWebView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressedSupport(): Boolean {
        // Steps back and consumes the press while history exists; otherwise the base fragment
        // handles it.
        return if (shopWebView.findViewById<FixDWebView>(R.id.webView).canGoBack()) {
            shopWebView.findViewById<FixDWebView>(R.id.webView).goBack()
            true
        } else super.onBackPressedSupport()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
