/*
 * Declares the suspending lookup of price data for a named coin, wrapped in a common response.
 */
package com.bravarex.glass.module_shop.mvvm.model.source

import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.module_shop.data.CoinPriceBean

/**
 * Describe:币价信息数据
 */
interface CoinPriceSource {

    suspend fun fetchCoinPrice(coin: String): CommonResponse<CoinPriceBean>

}
