/*
 * Singleton that names "account-base.properties" as the file its AbstractConfigProperty base reads
 * settings from.
 */
package com.bravarex.glass.module_account.config

import com.bravarex.glass.lib_base.AbstractConfigProperty
import com.bravarex.glass.lib_base.BasicBaseApplication

class AccountBaseConfigProperty private constructor() :
    AbstractConfigProperty(BasicBaseApplication.getInstance()) {
    override fun getFileName(): String {
        return AccountBaseConfigProperty.fileName
    }

    companion object {
        private var fileName = "account-base.properties"
        /**
         * The instance is built eagerly at companion init from BasicBaseApplication.getInstance(),
         * so the application instance has to exist before the first access.
         */
        @JvmField
        val instance = AccountBaseConfigProperty()
    }
}
