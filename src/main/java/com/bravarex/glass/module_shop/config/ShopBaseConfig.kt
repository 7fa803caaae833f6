/*
 * Holds the shop module's page addresses as constants, each filled by one getProperty lookup on
 * ShopBaseConfigProperty.config followed by a non-null assertion. All fields are initialized in
 * declaration order when the object is first touched, so each value is read once and stays fixed
 * for the life of the process. Callers in Kotlin or Java read the fields directly, with no setup
 * call needed first. Because the whole object initializes together, one absent key makes the first
 * read of any field fail, not only the read of that key.
 */
package com.bravarex.glass.module_shop.config

import kotlin.jvm.JvmField

/**
 * Page URLs read from shop-base.properties; a missing key fails on first access.
 */
object ShopBaseConfig {
    @JvmField
    val homeUrl: String = ShopBaseConfigProperty.config.getProperty("URL_HOME")!!
    @JvmField
    val billUrl: String = ShopBaseConfigProperty.config.getProperty("URL_BILL")!!
    @JvmField
    val otcUrl: String = ShopBaseConfigProperty.config.getProperty("URL_OTC")!!
    @JvmField
    val addressManageUrl: String = ShopBaseConfigProperty.config.getProperty("URL_ADDRESS_MANAGE")!!
    @JvmField
    val walletUrl: String = ShopBaseConfigProperty.config.getProperty("URL_WALLET")!!
    @JvmField
    val shopCartUrl: String = ShopBaseConfigProperty.config.getProperty("URL_SHOP_CART")!!
    @JvmField
    val payPasswordUrl: String = ShopBaseConfigProperty.config.getProperty("URL_PAY_PASSWORD")!!
    @JvmField
    val collectUrl: String = ShopBaseConfigProperty.config.getProperty("URL_COLLECT")!!
    @JvmField
    val consignmentUrl: String = ShopBaseConfigProperty.config.getProperty("URL_CONSIGNMENT")!!
    @JvmField
    val nftCollectUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_COLLECT")!!
    @JvmField
    val nftOrderUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_ORDER")!!
    @JvmField
    val nftGeneratorUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_GENERATOR")!!
    @JvmField
    val nftTicketsUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_TICKETS")!!
    @JvmField
    val nftBanUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_BAN")!!
    @JvmField
    val nftYanUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_YAN")!!
    @JvmField
    val nftShopListUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_SHOP_LIST")!!
    @JvmField
    val nftSeriesPageUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_SERIES_PAGE")!!
    @JvmField
    val nftMhPageUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_MH_PAGE")!!
    @JvmField
    val nftSearchPageUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_SEARCH_PAGE")!!
    @JvmField
    val shopUrl: String = ShopBaseConfigProperty.config.getProperty("URL_SHOP")!!
    @JvmField
    val nftUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT")!!
    @JvmField
    val productDetailUrl: String = ShopBaseConfigProperty.config.getProperty("URL_PRODUCT_DETAIL")!!
    @JvmField
    val shopDetailUrl: String = ShopBaseConfigProperty.config.getProperty("URL_SHOP_DETAIL")!!
    @JvmField
    val searchUrl: String = ShopBaseConfigProperty.config.getProperty("URL_SEARCH")!!
    @JvmField
    val aboutUsUrl: String = ShopBaseConfigProperty.config.getProperty("URL_ABOUT_US")!!
    @JvmField
    val groupBuyUrl: String = ShopBaseConfigProperty.config.getProperty("URL_GROUP_BUY")!!
    @JvmField
    val groupShopUrl: String = ShopBaseConfigProperty.config.getProperty("URL_GROUP_SHOP")!!
    @JvmField
    val groupOrdersUrl: String = ShopBaseConfigProperty.config.getProperty("URL_GROUP_ORDERS")!!
    @JvmField
    val nftCreateUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_CREATE")!!
    @JvmField
    val chatAiUrl: String = ShopBaseConfigProperty.config.getProperty("URL_CHAT_AI")!!
    @JvmField
    val metaUrl: String = ShopBaseConfigProperty.config.getProperty("URL_META")!!
    @JvmField
    val web3ImgUrl: String = ShopBaseConfigProperty.config.getProperty("URL_WEB3_IMG")!!
    @JvmField
    val web3VideoUrl: String = ShopBaseConfigProperty.config.getProperty("URL_WEB3_VIDEO")!!
    @JvmField
    val web3FileUrl: String = ShopBaseConfigProperty.config.getProperty("URL_WEB3_FILE")!!
    @JvmField
    val nftLoveRecordUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_LOVE_RECORD")!!
    @JvmField
    val nftSellUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_SELL")!!
    @JvmField
    val nftHomeUrl: String = ShopBaseConfigProperty.config.getProperty("URL_NFT_HOME")!!
    @JvmField
    val web3ComUrl: String = ShopBaseConfigProperty.config.getProperty("URL_WEB3_COM")!!
    @JvmField
    val web3CommunityUrl: String = ShopBaseConfigProperty.config.getProperty("URL_WEB3_COMMUNITY")!!
    @JvmField
    val myCommunityUrl: String = ShopBaseConfigProperty.config.getProperty("URL_MY_COMMUNITY")!!
    /**
     * These four keys use mixed case, unlike the upper-case keys above, so the entries in
     * shop-base.properties must be spelled the same way to be found.
     */
    @JvmField
    val limitedActivityUrl: String = ShopBaseConfigProperty.config.getProperty("URL_Limited_Activity")!!
    @JvmField
    val instantExchangeUrl: String = ShopBaseConfigProperty.config.getProperty("URL_Instant_Exchange")!!
    @JvmField
    val cyberActivityUrl: String = ShopBaseConfigProperty.config.getProperty("URL_Cyber_Activity")!!
    /**
     * When a key is absent, the NullPointerException from !! surfaces on the JVM as
     * ExceptionInInitializerError on that first read. Every later read of any field then throws
     * NoClassDefFoundError, because the object never finished initializing.
     */
    @JvmField
    val cpsTotalPoolUrl: String = ShopBaseConfigProperty.config.getProperty("URL_CPS_Total_Pool")!!
}
