package com.bravarex.glass.module_shop.config

import kotlin.jvm.JvmField

/**
 * Hosts and app id read from shop.properties; a missing key fails on first access.
 */
object ShopConfig {
    /**
     * All six values load together on first access, so one missing key breaks every field here,
     * host included.
     */
    @JvmField
    val host: String = ShopConfigProperty.config.getProperty("HOST")!!
    @JvmField
    val hostOtc: String = ShopConfigProperty.config.getProperty("HOST_OTC")!!
    @JvmField
    val hostNft: String = ShopConfigProperty.config.getProperty("HOST_NFT")!!
    @JvmField
    val hostGame: String = ShopConfigProperty.config.getProperty("HOST_GAME")!!
    @JvmField
    val hostWeb3: String = ShopConfigProperty.config.getProperty("HOST_WEB3")!!
    @JvmField
    val appId: String = ShopConfigProperty.config.getProperty("APP_ID")!!
}
