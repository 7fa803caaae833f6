/*
 * Fulfils the coin price contract by passing each fetchCoinPrice request unchanged to the remote
 * coin price source and returning its response.
 */
package com.bravarex.glass.module_shop.mvvm.model.repository

import com.bravarex.glass.module_shop.mvvm.model.remote.CoinPriceRmoteSource
import com.bravarex.glass.module_shop.mvvm.model.source.CoinPriceSource

/**
 * Describe:币价信息仓库
 */
object CoinPriceRepository : CoinPriceSource {

    private val remoteSource = CoinPriceRmoteSource

    override suspend fun fetchCoinPrice(coin: String) = remoteSource.fetchCoinPrice(coin)
}
