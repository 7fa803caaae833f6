/*
 * Builds every tab once in initUIData, then switches tabs only through selectTab, which hides the
 * shown fragment, shows the chosen one and recolours the labels. currentIndex is the only record
 * of which tab is shown. Tab clicks, the launch extra and CHANGE_TAB events all pass through
 * selectTab's range check. Before initUIData has run, fragments is empty, so selectTab returns
 * without touching tabs. subscribeUI adds the RxBus callbacks and the EventBus subscriber, and
 * onDestroy unregisters EventBus before calling super.
 */
package com.bravarex.glass.app

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_router.app.AppRouterPath
import com.bravarex.glass.lib_router.module_login.LoginModuleRouter
import com.bravarex.glass.lib_router.module_login.LoginModuleRouterPath
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_rxbus.LoginOnAnotherDeviceEvent
import com.bravarex.glass.lib_rxbus.RxBusTag
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The bottom-tab shell: one tab per route of AppRouterPath.tabPaths, an EmptyTabFragment where a
 * route yields no fragment. The extra "index" selects the tab, as does an Int posted under
 * RxBusTag.CHANGE_TAB. Logging out ends the session (LoginModuleRouter.openLogin); a token the
 * backend refuses, or a sign-in on another device, ends it and opens the login screen.
 */
@Route(path = "/glass_app/home")
class HomeActivity : BaseActivity() {

    /**
     * Indexed by tab position, so it needs at least as many entries as AppRouterPath.tabPaths; a
     * shorter array would make tabTitles[i] throw.
     */
    private val tabTitles = intArrayOf(
        R.string.glass_app_tab_home, R.string.glass_app_tab_community, R.string.glass_app_tab_shop,
        R.string.glass_app_tab_group, R.string.glass_app_tab_account, R.string.glass_app_tab_nft,
        R.string.glass_app_tab_chat
    )
    /**
     * Kept in the same order as the labels in tabs, so one index picks both a fragment and its
     * label.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var tabs: LinearLayout
    /**
     * May be null; each openLogin call then does nothing, because of the safe call.
     */
    private val loginRouter by route<LoginModuleRouter?>(LoginModuleRouterPath.routerPath)
    /**
     * -1 until the first successful selectTab, meaning there is no fragment to hide.
     */
    var currentIndex = -1
        private set

    override fun getLayoutId() = R.layout.glass_app_activity_home

    override fun initUIData() {
        tabs = findViewById(R.id.home_tabs)
        // One transaction adds and hides all tabs; it is committed after the loop.
        val transaction = supportFragmentManager.beginTransaction()
        AppRouterPath.tabPaths.forEachIndexed { i, path ->
            // A recreated activity gets its tabs back from the fragment manager.
            val fragment = supportFragmentManager.findFragmentByTag(path)
                ?: (ARouter.getInstance().build(path).navigation() as? Fragment ?: EmptyTabFragment.newInstance())
                    .also { transaction.add(R.id.home_container, it, path) }
            fragments.add(fragment)
            // Every fragment starts hidden, including ones the fragment manager restored, so only
            // selectTab makes one visible.
            transaction.hide(fragment)
            tabs.addView(TextView(this).apply {
                setText(tabTitles[i])
                gravity = Gravity.CENTER
                setOnClickListener { selectTab(i) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // commitNow applies the adds before selectTab's own transaction hides and shows these
        // fragments.
        transaction.commitNow()
        // A missing extra selects tab 0. An out-of-range index is ignored, which leaves every tab
        // hidden.
        selectTab(intent.getIntExtra("index", 0))
    }

    override fun subscribeUI() {
        RxBus.getDefault().subscribeWithTag(this, RxBusTag.CHANGE_TAB, object : RxBus.Callback<Int>() {
            override fun onEvent(index: Int) {
                selectTab(index)
            }
        })
        RxBus.getDefault().subscribeWithTag(this, RxBusTag.LOGIN_OUT, object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                loginRouter?.openLogin(this@HomeActivity)
            }
        })
        RxBus.getDefault().subscribeWithTag(this, RxBusTag.TOKEN_ERROR, object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                reLogin()
            }
        })
        // For a sticky subscriber, EventBus delivers any LoginOnAnotherDeviceEvent posted earlier
        // as soon as the activity registers.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLoginOnAnotherDevice(event: LoginOnAnotherDeviceEvent) {
        // Removing the sticky event keeps a later registration from handling the same event again.
        EventBus.getDefault().removeStickyEvent(event)
        reLogin()
    }

    private fun reLogin() {
        loginRouter?.openLogin(this)
        CheckUtil.checkLogin()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Example: with currentIndex 0, selectTab(2) hides fragments[0], shows fragments[2], sets
     * currentIndex to 2 and colours only label 2 with the button colour. Calling selectTab(2)
     * again, or selectTab(7) when there are 7 tabs, returns at once.
     */
    fun selectTab(index: Int) {
        if (index !in fragments.indices || index == currentIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        if (currentIndex >= 0) transaction.hide(fragments[currentIndex])
        // commitNowAllowingStateLoss does not throw when a bus event arrives after the state has
        // been saved.
        transaction.show(fragments[index]).commitNowAllowingStateLoss()
        currentIndex = index
        // The cast holds because initUIData adds only TextViews to tabs.
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(this, if (i == index) R.color.glass_baseresource_primary_color_button else R.color.glass_app_tab_text)
            )
        }
    }

    override fun onRetryUI() {
    }
}
