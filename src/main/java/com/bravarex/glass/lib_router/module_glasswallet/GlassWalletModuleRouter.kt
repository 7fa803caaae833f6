/*
 * Declares an ARouter provider contract that lets other modules open the glass wallet page from a
 * Context.
 */
package com.bravarex.glass.lib_router.module_glasswallet

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface GlassWalletModuleRouter : IProvider {

    /**
     * 打开玻璃钱包页面
     *
     * @param context [Context]
     */
    fun openGlassWallet(context: Context)

}
