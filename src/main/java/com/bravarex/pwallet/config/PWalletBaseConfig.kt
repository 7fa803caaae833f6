/*
 * Loads the wallet's precision, rounding and feature-switch settings from
 * PWalletBaseConfigProperty's config into read-only fields when the object is first touched. Each
 * value comes from its own key and is converted once, so a change to the properties file only
 * shows after a restart. A missing key fails the !! and a malformed number throws, and either one
 * aborts object initialisation so that every later access fails as well. @JvmField exposes each
 * value to Java as a static field without a getter.
 */
package com.bravarex.pwallet.config

import kotlin.jvm.JvmField

/**
 * 配置参数构造
 *
 */
object PWalletBaseConfig {

    /** 钱包金额精度 */
    @JvmField val walletAssetDigit: Int
    /** 钱包金额四舍五入策略 */
    @JvmField val walletAssetDecimalHalfUp: Boolean
    /** 反馈 */
    @JvmField val feedbackEnabled: Boolean
    /** 分享 */
    @JvmField val shareEnabled: Boolean

    /** 主币平台ID */
    @JvmField val mainCoinPlatformId: Int
    /** 主币金额精度 */
    @JvmField val mainCoinAssetDigit: Int
    /** 主币金额四舍五入策略 */
    @JvmField val mainCoinAssetDecimalHalfUp: Boolean
    /** 主币价格精度 */
    @JvmField val mainCoinPriceDigit: Int
    /** 主币价格四舍五入策略 */
    @JvmField val mainCoinPriceDecimalHalfUp: Boolean
    /** 主币总估值精度 */
    @JvmField val mainCoinTotalValueDigit: Int
    /** 主币总估值四舍五入策略 */
    @JvmField val mainCoinTotalValueDecimalHalfUp: Boolean
    /** 主币矿工费折算倍率 */
    @JvmField val mainCoinTokenFeeByBaseMultiple: Double
    /** 主币矿工费精度 */
    @JvmField val mainCoinTokenFeeDigit: Int
    /** 主币矿工费四舍五入策略 */
    @JvmField val mainCoinTokenFeeDecimalHalfUp: Boolean
    /** 主币过滤矿工费账单 */
    @JvmField val mainCoinFilterTokenFeeBill: Boolean
    /** 主币区块链浏览器名 */
    @JvmField val mainCoinBlockBrowserName: String
    /** 主币区块链浏览器地址 */
    @JvmField val mainCoinBlockBrowserAddress: String

    /** 币种金额精度 */
    @JvmField val coinAssetDigit: Int
    /** 币种资产四舍五入策略 */
    @JvmField val coinAssetDecimalHalfUp: Boolean
    /** 币种价格精度 */
    @JvmField val coinPriceDigit: Int
    /** 币种价格四舍五入策略 */
    @JvmField val coinPriceDecimalHalfUp: Boolean
    /** 币种总估值精度 */
    @JvmField val coinTotalValueDigit: Int
    /** 币种总估值四舍五入策略 */
    @JvmField val coinTotalValueDecimalHalfUp: Boolean

    /**
     * Keys are read in declaration order, and the first missing or malformed one stops
     * initialisation, so no later field is ever set.
     */
    init {
        // toInt throws NumberFormatException for text such as "8.0" or an empty value, not only
        // for a missing key.
        walletAssetDigit = PWalletBaseConfigProperty.config.getProperty("WALLET_ASSET_DIGIT")!!.toInt()
        // toBoolean gives true only for "true" in any letter case, and any other text, including
        // "yes" or "1", yields false without an error, so a typo quietly switches the option off.
        walletAssetDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("WALLET_ASSET_DECIMAL_HALF_UP")!!.toBoolean()
        feedbackEnabled = PWalletBaseConfigProperty.config.getProperty("FEEDBACK")!!.toBoolean()
        shareEnabled = PWalletBaseConfigProperty.config.getProperty("SHARE")!!.toBoolean()

        mainCoinPlatformId = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_PLATFORM_ID")!!.toInt()
        mainCoinAssetDigit = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_ASSET_DIGIT")!!.toInt()
        mainCoinAssetDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_ASSET_DECIMAL_HALF_UP")!!.toBoolean()
        mainCoinPriceDigit = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_PRICE_DIGIT")!!.toInt()
        mainCoinPriceDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_PRICE_DECIMAL_HALF_UP")!!.toBoolean()
        mainCoinTotalValueDigit = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_TOTAL_VALUE_DIGIT")!!.toInt()
        mainCoinTotalValueDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_TOTAL_VALUE_DECIMAL_HALF_UP")!!.toBoolean()
        // Unlike the digit fields this one accepts decimals and exponent form, e.g. "0.5" or
        // "1e-8", since it is parsed as a Double.
        mainCoinTokenFeeByBaseMultiple = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_TOKEN_FEE_BY_BASE_MULTIPLE")!!.toDouble()
        mainCoinTokenFeeDigit = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_TOKEN_FEE_DIGIT")!!.toInt()
        mainCoinTokenFeeDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_TOKEN_FEE_DECIMAL_HALF_UP")!!.toBoolean()
        mainCoinFilterTokenFeeBill = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_FILTER_TOKEN_FEE_BILL")!!.toBoolean()
        // Strings are taken as written, with no trimming and no check for emptiness.
        mainCoinBlockBrowserName = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_BLOCK_BROWSER_NAME")!!
        mainCoinBlockBrowserAddress = PWalletBaseConfigProperty.config.getProperty("MAIN_COIN_BLOCK_BROWSER_ADDRESS")!!

        // The generic coin settings mirror the main-coin ones but have their own keys, so the two
        // sets can differ.
        coinAssetDigit = PWalletBaseConfigProperty.config.getProperty("COIN_ASSET_DIGIT")!!.toInt()
        coinAssetDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("COIN_ASSET_DECIMAL_HALF_UP")!!.toBoolean()
        coinPriceDigit = PWalletBaseConfigProperty.config.getProperty("COIN_PRICE_DIGIT")!!.toInt()
        coinPriceDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("COIN_PRICE_DECIMAL_HALF_UP")!!.toBoolean()
        coinTotalValueDigit = PWalletBaseConfigProperty.config.getProperty("COIN_TOTAL_VALUE_DIGIT")!!.toInt()
        coinTotalValueDecimalHalfUp = PWalletBaseConfigProperty.config.getProperty("COIN_TOTAL_VALUE_DECIMAL_HALF_UP")!!.toBoolean()
    }
}
