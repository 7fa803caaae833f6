/*
 * Declares an ARouter provider exposing 44 shop page routes as no-argument String getters, so
 * callers look a path up at runtime from whichever implementation ARouter supplies. None of these
 * pages has a constant in ShopModuleRouterPath. Nothing here navigates; unlike
 * GlassWalletModuleRouter, the caller uses the returned string itself.
 */
package com.bravarex.glass.lib_router.module_shop

import com.alibaba.android.arouter.facade.template.IProvider

interface ShopModuleRouter : IProvider {
    /**
     * Each getter returns a non-null String, and every implementation must define all of them, so
     * adding one here breaks each implementation until it does too.
     */
    fun getShopCartPath(): String
    fun getShopOrderPath(): String
    fun getShopAddressPath(): String
    fun getShopRefundPath(): String
    fun getShopReviewPath(): String
    fun getShopSearchPath(): String
    fun getShopDetailPath(): String
    fun getShopPayPath(): String
    fun getShopWalletPath(): String
    fun getShopCouponPath(): String
    fun getShopFavoritePath(): String
    fun getShopHistoryPath(): String
    fun getShopRankPath(): String
    fun getShopBrandPath(): String
    fun getShopNoticePath(): String
    fun getShopServicePath(): String
    fun getShopHomePath(): String
    fun getShopListPath(): String
    fun getShopCategoryPath(): String
    fun getShopBannerPath(): String
    fun getShopGiftPath(): String
    fun getShopMemberPath(): String
    fun getShopCommunityPath(): String
    fun getShopActivityPath(): String
    fun getShopTopicPath(): String
    fun getShopProductPath(): String
    fun getShopSkuPath(): String
    fun getShopDeliveryPath(): String
    fun getShopInvoicePath(): String
    fun getShopAfterSalePath(): String
    fun getShopTagPath(): String
    fun getShopSellerPath(): String
    fun getShopMessagePath(): String
    fun getShopRecordPath(): String
    fun getShopFilterPath(): String
    fun getShopSettingPath(): String
    fun getShopCollectPath(): String
    fun getShopTradePath(): String
    fun getShopDealPath(): String
    fun getShopGroupPath(): String
    fun getShopPromotionPath(): String
    fun getShopStockPath(): String
    fun getShopReturnPath(): String
    fun getShopLogisticsPath(): String
}
