/*
 * Implements the payment order contract as one shared object. It forwards askContent, mixture and
 * createPayOrder, each with its parameter, straight to the remote payment order source. It adds no
 * caching or transformation, so callers receive the remote responses exactly as returned.
 */
package com.bravarex.glass.module_shop.mvvm.model.repository

import com.bravarex.glass.module_shop.data.request.AskContentParam
import com.bravarex.glass.module_shop.data.request.MixtureParam
import com.bravarex.glass.module_shop.data.request.PayOrderParam
import com.bravarex.glass.module_shop.mvvm.model.remote.PayOrderRmoteSource
import com.bravarex.glass.module_shop.mvvm.model.source.PayOrderSource

/**
 * Describe:创建支付订单仓库
 */
object PayOrderRepository : PayOrderSource {

    private val remoteSource = PayOrderRmoteSource

    override suspend fun askContent(param: AskContentParam) = remoteSource.askContent(param)
    override suspend fun mixture(param: MixtureParam) = remoteSource.mixture(param)
    override suspend fun createPayOrder(orderParam: PayOrderParam) = remoteSource.createPayOrder(orderParam)

}
