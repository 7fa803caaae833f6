/*
 * Reads HOST from expert.properties once. If the key is missing, the first use throws.
 */
package com.bravarex.glass.module_shop.expert.config

import kotlin.jvm.JvmField

object ExpertConfig {

    /**
     * HOST
     */
    @JvmField
    val host: String =
        ExpertConfigProperty.config.getProperty("HOST")!!
}
