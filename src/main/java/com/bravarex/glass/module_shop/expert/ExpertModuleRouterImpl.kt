/*
 * Registered with ARouter at a fixed path, this router hands out expert page addresses, each made
 * by joining ExpertConfig.host to an ExpertBaseConfig path. init does nothing, so the getters need
 * no setup call first.
 */
package com.bravarex.glass.module_shop.expert

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_router.module_shop.ExpertModuleRouter
import com.bravarex.glass.module_shop.expert.config.ExpertBaseConfig
import com.bravarex.glass.module_shop.expert.config.ExpertConfig

/**
 * 容器路由
 *
 */
@Route(path = "/glass_module_shop/expert_router")
class ExpertModuleRouterImpl : ExpertModuleRouter {
    /**
     * All five routes are built once, when the instance is constructed, so a later change to the
     * host or path values is not picked up. Each getter returns the route as mapped here, not the
     * one its name suggests: for example, getTabExpertPath gives myConsultingListUrl.
     */
    private val homeRoute = ExpertConfig.host + ExpertBaseConfig.expertApplyUrl
    private val listRoute = ExpertConfig.host + ExpertBaseConfig.expertListUrl
    private val detailRoute = ExpertConfig.host + ExpertBaseConfig.myCollectionUrl
    private val orderRoute = ExpertConfig.host + ExpertBaseConfig.myConsultingListUrl
    private val webRoute = ExpertConfig.host + ExpertBaseConfig.expertDetailUrl

    override fun init(context: Context?) {

    }

    override fun getTabExpertPath(): String {
        return orderRoute
    }

    override fun getExpertDetailPath(): String {
        return listRoute
    }

    override fun getExpertListPath(): String {
        return homeRoute
    }

    override fun getExpertPublishPath(): String {
        return detailRoute
    }

    override fun getExpertMinePath(): String {
        return webRoute
    }

}
