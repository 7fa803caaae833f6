/*
 * Reads the account asset and fee settings once, when the object is first touched, from
 * AccountBaseConfigProperty and exposes them to Java as static fields.
 */
package com.bravarex.glass.module_account.config

/**
 * 基础参数配置
 *
 */
object AccountBaseConfig {
    /**
     * 资产精度
     */
    @JvmField
    val assetDigit: Int = AccountBaseConfigProperty.instance.config.getProperty("ASSET_DIGIT")!!.toInt()

    @JvmField
    val assetDecimalHalfUp: Boolean = AccountBaseConfigProperty.instance.config.getProperty("ASSET_DECIMAL_HALF_UP")!!.toBoolean()

    @JvmField
    val feeByBaseMultiple: Double = AccountBaseConfigProperty.instance.config.getProperty("FEE_BY_BASE_MULTIPLE")!!.toDouble()

    @JvmField
    val feeDigit: Int = AccountBaseConfigProperty.instance.config.getProperty("FEE_DIGIT")!!.toInt()

    @JvmField
    val feeDecimalHalfUp: Boolean = AccountBaseConfigProperty.instance.config.getProperty("FEE_DECIMAL_HALF_UP")!!.toBoolean()

    @JvmField
    val feeCostByAsset: Boolean = AccountBaseConfigProperty.instance.config.getProperty("FEE_COST_BY_ASSET")!!.toBoolean()
}
