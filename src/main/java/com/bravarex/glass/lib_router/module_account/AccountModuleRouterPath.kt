/*
 * Collects the ARouter paths of the account module's service and screens, each under one root
 * segment, which ARouter takes as the route group.
 */
package com.bravarex.glass.lib_router.module_account

object AccountModuleRouterPath {
    private const val rootPath = "/glass_module_account"

    const val routerPath = "${rootPath}/router"

    const val tabAccountPath = "${rootPath}/tab_account"

    const val sharePath = "${rootPath}/share"

    const val customerServicePath = "${rootPath}/customer_service"

    const val assetCenterPath = "${rootPath}/asset_center"
    /**
     * Tab positions for the asset-center screen, consecutive from 0.
     */
    const val assetCenterTabFirst = 0
    const val assetCenterTabSecond = 1
    const val assetCenterTabThird = 2

    const val assetRecordPath = "${rootPath}/asset_record"

    const val assetRecordDetailPath = "${rootPath}/asset_record_detail"

    const val popularRewardPath = "${rootPath}/popular_reward"

    const val secureCenterPath = "${rootPath}/secure_center"

    const val settingsPath = "${rootPath}/settings"

}
