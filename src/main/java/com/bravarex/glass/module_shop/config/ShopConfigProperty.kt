/*
 * Names shop.properties for AbstractConfigProperty, built with the application instance;
 * ShopConfig reads its config.
 */
package com.bravarex.glass.module_shop.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object ShopConfigProperty : AbstractConfigProperty(BasicBaseApplication.getInstance()) {
    override fun getFileName(): String {
        return "shop.properties"
    }
}
