/*
 * Hosts the community web page in the shared shop-tab layout and keeps it in step with login
 * state. initView loads ShopConfig.hostNft plus ShopBaseConfig.web3CommunityUrl into the
 * FixDWebView found inside shopWebView. initData ties RxBus login and logout events to that same
 * view, and back presses walk its web history before reaching the base fragment.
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

@Route(path = "/glass_module_shop/tab_community")
class CommunityTabFragment : BaseFragment() {

    override fun getLayoutId(): Int {
       return R.layout.glass_shop_fragment_shop_tab
    }

    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(root)
        //在5.0版本以上的机型上需要设置下下面的属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page still load some insecure content such as
            // images. This setter exists only from API 21, which is why the version check is
            // needed.
            shopWebView.findViewById<FixDWebView>(R.id.webView).settings.let {
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        // This is the same concatenation the logout handler repeats below, so a change to the
        // address must be made in both places.
        val url = ShopConfig.hostNft + ShopBaseConfig.web3CommunityUrl
        XLog.debug("CommunityTabFragment->HOST:${ShopConfig.hostNft}, COMMUNITY:${ShopBaseConfig.web3CommunityUrl}")
        shopWebView.findViewById<FixDWebView>(R.id.webView).loadUrl(url)
    }

    override fun initData() {
        RxBus.getDefault().subscribeWithTag(this,"rxbus_tag_login_success", object :RxBus.Callback<Any>(){
            override fun onEvent(t: Any?) {
                // History is cleared before the reload so that back presses cannot return to pages
                // rendered before login.
                shopWebView.findViewById<FixDWebView>(R.id.webView).clearHistory()
                shopWebView.findViewById<FixDWebView>(R.id.webView).reload()
            }
        })
        RxBus.getDefault().subscribeWithTag(this,"rxbus_tag_login_out",object :RxBus.Callback<Any>(){
            override fun onEvent(t: Any?) {
                shopWebView.findViewById<FixDWebView>(R.id.webView).clearHistory()
                // On logout the start address is loaded instead of reloading, so the view leaves
                // whatever page was open during the session.
                shopWebView.findViewById<FixDWebView>(R.id.webView).loadUrl(ShopConfig.hostNft + ShopBaseConfig.web3CommunityUrl)
            }
        })
    }

    override fun retry() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on after super so that the shopWebView container sees it as well as
        // the fragment.
        shopWebView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true marks the press as consumed; only when the web view has no history left
        // does the base fragment handle it.
        return if (shopWebView.findViewById<FixDWebView>(R.id.webView).canGoBack()) {
            shopWebView.findViewById<FixDWebView>(R.id.webView).goBack()
            true
        } else super.onBackPressedSupport()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
