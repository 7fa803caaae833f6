/*
 * Supplies pwallet.properties through getFileName to AbstractConfigProperty, built with the
 * application instance; PWalletConfig reads its config.
 */
package com.bravarex.pwallet.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object PWalletConfigProperty : AbstractConfigProperty(BasicBaseApplication.getInstance()) {
    private const val fileName = "pwallet.properties"
    override fun getFileName(): String {
        return fileName
    }
}
