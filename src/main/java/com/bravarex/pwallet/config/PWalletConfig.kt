/*
 * Loads the PHP and Go API base addresses from PWalletConfigProperty on first access; a missing
 * key throws from !! during initialisation.
 */
package com.bravarex.pwallet.config

import kotlin.jvm.JvmField

/**
 * APP配置参数构造
 *
 */
object PWalletConfig {

    /** PHP接口地址 */
    @JvmField val phpUrl: String
    /** Go接口地址 */
    @JvmField val goUrl: String

    init {
        phpUrl = PWalletConfigProperty.config.getProperty("URL_PHP")!!
        goUrl = PWalletConfigProperty.config.getProperty("URL_GO")!!
    }
}
