/*
 * Supplies the base application class with five module router paths, returned as a fixed list in
 * this order.
 */
package com.bravarex.glass.app

import com.bravarex.glass.lib_base.BasicBaseApplication

class GlassApplication : BasicBaseApplication() {

    override fun getApplicationPathList(): List<String> = listOf(
        "/glass_lib_base/application",
        "/glass_lib_imgselector/application",
        "/glass_lib_umeng/application",
        "/glass_module_pwallet/application",
        "/glass_lib_amap/application"
    )
}
