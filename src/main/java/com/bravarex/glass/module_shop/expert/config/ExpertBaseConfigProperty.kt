/*
 * Gives AbstractConfigProperty the file name expert-base.properties. The base is constructed with
 * the BasicBaseApplication instance.
 */
package com.bravarex.glass.module_shop.expert.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object ExpertBaseConfigProperty :
    AbstractConfigProperty(BasicBaseApplication.getInstance()) {
    override fun getFileName(): String {
        return "expert-base.properties"
    }
}
