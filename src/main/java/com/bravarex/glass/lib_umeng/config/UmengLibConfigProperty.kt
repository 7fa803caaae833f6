/*
 * Points AbstractConfigProperty at umeng.properties, the source UmengLibConfig reads, built with
 * the application instance.
 */
package com.bravarex.glass.lib_umeng.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object UmengLibConfigProperty: AbstractConfigProperty(BasicBaseApplication.getInstance()) {
    override fun getFileName() = "umeng.properties"
}
