/*
 * Answers each ShopModuleRouter path query with a URL string made by joining a host from
 * ShopConfig to a page path from ShopBaseConfig; a few methods return a bare host. Thirteen of
 * these strings are built once into private fields when the instance is created, while the rest
 * are joined anew on every call. If ShopConfig hosts can change at runtime, the field-backed
 * methods keep the old value and the others pick up the new one. The method-to-URL pairing is set
 * by the code alone, so method and field names do not tell which page path comes back.
 */
package com.bravarex.glass.module_shop

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.module_shop.config.ShopBaseConfig
import com.bravarex.glass.module_shop.config.ShopConfig

/**
 * ARouter finds this implementation by this path string, so callers asking for the router must use
 * the same string.
 */
@Route(path = "/glass_module_shop/router")
class ShopModuleRouterImpl : ShopModuleRouter {

    /**
     * Empty, so the path getters need no setup call first.
     */
    override fun init(context: Context?) {

    }

    /**
     * Kotlin runs these initializers in order when the constructor runs, reading ShopConfig and
     * ShopBaseConfig at that moment.
     */
    private val mainRoute = ShopConfig.host + ShopBaseConfig.billUrl
    private val cartRoute = ShopConfig.host + ShopBaseConfig.shopCartUrl
    /**
     * The only path joined to hostOtc; getShopDeliveryPath returns it.
     */
    private val routerBasePath = ShopConfig.hostOtc + ShopBaseConfig.otcUrl
    /**
     * Field names don't match their contents: detailRoute holds host plus addressManageUrl and is
     * what getShopRefundPath returns.
     */
    private val detailRoute = ShopConfig.host + ShopBaseConfig.addressManageUrl
    private val listRoute = ShopConfig.host + ShopBaseConfig.walletUrl
    private val payRoute = ShopConfig.host + ShopBaseConfig.shopUrl
    private val addressRoute = ShopConfig.host + ShopBaseConfig.payPasswordUrl
    private val couponRoute = ShopConfig.host + ShopBaseConfig.productDetailUrl
    private val orderRoute = ShopConfig.host + ShopBaseConfig.shopDetailUrl
    /**
     * Holds the same join as getShopSearchPath builds inline; getShopDealPath returns this fixed
     * copy instead.
     */
    private val refundRoute = ShopConfig.host + ShopBaseConfig.searchUrl
    private val favoriteRoute = ShopConfig.host + ShopBaseConfig.collectUrl
    private val searchRoute = ShopConfig.host + ShopBaseConfig.consignmentUrl
    private val reviewRoute = ShopConfig.host + ShopBaseConfig.aboutUsUrl

    override fun getShopHomePath(): String {
        // For example, favoriteRoute is host plus collectUrl, so the shop home path is that
        // collect URL.
        return favoriteRoute
    }

    override fun getShopListPath(): String {
        // Built on hostWeb3 rather than host; the join is redone on each call.
        return ShopConfig.hostWeb3 + ShopBaseConfig.web3ImgUrl
    }

    override fun getShopSearchPath(): String {
        return ShopConfig.host + ShopBaseConfig.searchUrl
    }

    override fun getShopServicePath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.chatAiUrl
    }

    override fun getShopSkuPath(): String {
        return ShopConfig.host + ShopBaseConfig.limitedActivityUrl
    }

    override fun getShopBannerPath(): String {
        // couponRoute is host plus productDetailUrl.
        return couponRoute
    }

    override fun getShopFilterPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftBanUrl
    }

    override fun getShopDealPath(): String {
        return refundRoute
    }

    override fun getShopGroupPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftGeneratorUrl
    }

    override fun getShopGiftPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftSeriesPageUrl
    }

    override fun getShopStockPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftTicketsUrl
    }

    override fun getShopNoticePath(): String {
        // reviewRoute is host plus aboutUsUrl.
        return reviewRoute
    }

    override fun getShopAfterSalePath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.myCommunityUrl
    }

    override fun getShopPromotionPath(): String {
        return orderRoute
    }

    override fun getShopMemberPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftYanUrl
    }

    override fun getShopRankPath(): String {
        // payRoute is host plus shopUrl.
        return payRoute
    }

    override fun getShopDeliveryPath(): String {
        return routerBasePath
    }

    override fun getShopCollectPath(): String {
        // mainRoute is host plus billUrl.
        return mainRoute
    }

    override fun getShopReturnPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftCollectUrl
    }

    override fun getShopSellerPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.metaUrl
    }

    override fun getShopHistoryPath(): String {
        return listRoute
    }

    override fun getShopInvoicePath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftSellUrl
    }

    override fun getShopCategoryPath(): String {
        // Returns hostWeb3 with no page path added.
        return ShopConfig.hostWeb3
    }

    override fun getShopTopicPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftSearchPageUrl
    }

    override fun getShopCartPath(): String {
        return ShopConfig.hostWeb3 + ShopBaseConfig.web3VideoUrl
    }

    override fun getShopPayPath(): String {
        // searchRoute is host plus consignmentUrl.
        return searchRoute
    }

    override fun getShopMessagePath(): String {
        return ShopConfig.hostWeb3 + ShopBaseConfig.web3FileUrl
    }

    override fun getShopFavoritePath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftHomeUrl
    }

    override fun getShopActivityPath(): String {
        // Returns hostNft alone, with no page path.
        return ShopConfig.hostNft
    }

    override fun getShopRefundPath(): String {
        return detailRoute
    }

    override fun getShopCommunityPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.groupShopUrl
    }

    override fun getShopRecordPath(): String {
        return ShopConfig.hostWeb3 + ShopBaseConfig.nftCreateUrl
    }

    override fun getShopWalletPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftOrderUrl
    }

    override fun getShopReviewPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.web3ComUrl
    }

    override fun getShopCouponPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftShopListUrl
    }

    override fun getShopProductPath(): String {
        return ShopConfig.host + ShopBaseConfig.cyberActivityUrl
    }

    override fun getShopOrderPath(): String {
        // Returns hostGame alone; no other method uses this host.
        return ShopConfig.hostGame
    }

    override fun getShopBrandPath(): String {
        // cartRoute is host plus shopCartUrl.
        return cartRoute
    }

    override fun getShopTagPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.groupBuyUrl
    }

    override fun getShopDetailPath(): String {
        return ShopConfig.host + ShopBaseConfig.instantExchangeUrl
    }

    override fun getShopTradePath(): String {
        // addressRoute is host plus payPasswordUrl.
        return addressRoute
    }

    override fun getShopSettingPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.nftMhPageUrl
    }

    override fun getShopAddressPath(): String {
        return ShopConfig.hostNft + ShopBaseConfig.groupOrdersUrl
    }

    override fun getShopLogisticsPath(): String {
        // Joins nftLoveRecordUrl to hostWeb3, not hostNft like most nft-prefixed paths.
        return ShopConfig.hostWeb3 + ShopBaseConfig.nftLoveRecordUrl
    }
}
