/*
 * Singleton config reader that supplies login-base.properties as the file name for its base class,
 * built with the application instance.
 */
package com.bravarex.glass.module_login.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

class LoginBaseConfigProperty private constructor() :
    AbstractConfigProperty(BasicBaseApplication.getInstance()) {

    override fun getFileName(): String {
        return fileName
    }

    companion object {

        /**
         * Declared before instance, so it is already set if the base constructor reads getFileName
         * while instance is being built.
         */
        private var fileName = "login-base.properties"
        val instance = LoginBaseConfigProperty()

    }
}
