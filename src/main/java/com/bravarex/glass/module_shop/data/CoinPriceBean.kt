/*
 * Holds one price as a String and is Serializable, so it can be passed whole.
 */
package com.bravarex.glass.module_shop.data

import java.io.Serializable

data class CoinPriceBean(
    val price: String
) : Serializable
