/*
 * Supplies pwallet-base.properties through getFileName to AbstractConfigProperty, built with the
 * application instance; PWalletBaseConfig reads its config.
 */
package com.bravarex.pwallet.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object PWalletBaseConfigProperty : AbstractConfigProperty(BasicBaseApplication.getInstance()) {
    private const val fileName = "pwallet-base.properties"
    override fun getFileName(): String {
        return fileName
    }
}
