/*
 * Points AbstractConfigProperty at oss.properties; OssLibConfig reads its keys through this
 * object's config.
 */
package com.bravarex.glass.lib_oss.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object OssLibConfigProperty : AbstractConfigProperty(BasicBaseApplication.getInstance()) {

    private const val fileName: String = "oss.properties"

    override fun getFileName(): String {
        return fileName
    }
}
