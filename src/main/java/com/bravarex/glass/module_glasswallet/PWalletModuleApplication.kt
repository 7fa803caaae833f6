package com.bravarex.glass.module_glasswallet

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.pwallet.base.PWalletApplication

/**
 * The wallet module's application, reached through the router by the app's application: its
 * onCreate runs the wallet's set-up (logger, LitePal, push). It is not the process's Application,
 * so its application context is the app's.
 */
@Route(path = "/glass_module_pwallet/application")
class PWalletModuleApplication : PWalletApplication(), IProvider {

    override fun init(context: Context?) {
    }

    override fun getApplicationContext(): Context = BasicBaseApplication.getInstance()
}
