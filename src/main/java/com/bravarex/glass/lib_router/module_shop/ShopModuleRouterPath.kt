/*
 * Holds the shop module's ARouter route strings as const values built from one base path.
 */
package com.bravarex.glass.lib_router.module_shop

object ShopModuleRouterPath {
    private const val basePath = "/glass_module_shop"

    /**
     * 路由提供者路由地址
     */
    const val routerPath = "$basePath/router"
    /**
     * A second provider route under the same base, separate from routerPath.
     */
    const val expertRouterPath = "$basePath/expert_router"

    /**
     * 商城标签路由地址
     */
    const val tabShopPath = "$basePath/tab_shop"

    /**
     * 在线灵魂工坊标签路由地址
     */
    const val tabNftPath = "$basePath/tab_nft"

    /**
     * 组合标签路由地址
     */
    const val tabGroupPath = "$basePath/tab_group"

    const val tabCommunityPath = "$basePath/tab_community"

    /**
     * Resolves to "/glass_module_shop/activity_shop".
     */
    const val activityShopPath = "$basePath/activity_shop"

    const val activityExpertPath = "$basePath/activity_expert"

}
