/*
 * Points the shared config loader at auth.properties, built with the application instance; the
 * credential object reads its keys from here.
 */
package com.baidu.aip.fp.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

object BaiDuYunAuthConfigProperty : AbstractConfigProperty(BasicBaseApplication.getInstance()) {

    override fun getFileName() = "auth.properties"
}
