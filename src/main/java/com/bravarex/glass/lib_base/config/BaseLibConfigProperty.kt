/*
 * Passes the application instance and the file name base.properties to AbstractConfigProperty,
 * whose config BaseLibConfig reads.
 */
package com.bravarex.glass.lib_base.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object BaseLibConfigProperty : AbstractConfigProperty(BasicBaseApplication.getInstance()) {

    override fun getFileName(): String {
        return "base.properties"
    }
}
