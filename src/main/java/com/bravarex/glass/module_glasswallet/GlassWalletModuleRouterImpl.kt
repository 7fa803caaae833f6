/*
 * Opens the wallet module for callers in other modules through the router. Whether LitePal finds
 * any stored PWallet row decides which page starts: the welcome page when there is none, the
 * wallet home otherwise.
 */
package com.bravarex.glass.module_glasswallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_router.module_glasswallet.GlassWalletModuleRouter
import com.bravarex.pwallet.db.entity.PWallet
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import org.litepal.LitePal

/**
 * 玻璃钱包模块组件路由实现类
 */
@Route(path = "/glass_module_pwallet/router")
class GlassWalletModuleRouterImpl : GlassWalletModuleRouter {

    /**
     * The welcome page when no wallet is stored yet, else the home of the wallet in use.
     */
    override fun openGlassWallet(context: Context) {
        val target = if (LitePal.findFirst(PWallet::class.java) == null) WelcomeActivity::class.java else MainActivity::class.java
        val intent = Intent(context, target)
        // A context that is not an Activity, such as the application, has no task of its own, so
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun init(context: Context?) {
    }
}
