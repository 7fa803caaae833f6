/*
 * Collects the ARouter route strings for the home module's provider and pages as compile-time
 * constants, so they can appear both in @Route annotation arguments and in navigation calls. Each
 * value is the private base path followed by a page suffix, so a page and its callers match only
 * while both use the same constant. Nothing is computed at runtime, and changing a suffix changes
 * the route for every user of that constant at once.
 */
package com.bravarex.glass.lib_router.module_home

/**
 * @说明: 首页模块 - 路由地址
 */
object HomeModuleRouterPath {

    /**
     * ARouter takes the first path segment as the default group, so this one base puts every home
     * route in the group "glass_module_home"; e.g. tabInfoPath resolves to
     * "/glass_module_home/tab_info".
     */
    private const val basePath = "/glass_module_home"

    /**
     * 路由提供者路由地址
     */
    const val routerPath = "$basePath/router"

    /**
     * 首页tab路由地址
     */
    const val tabHomePath = "$basePath/tab_home"

    /**
     * 资讯tab路由地址
     */
    const val tabInfoPath = "$basePath/tab_info"

    /**
     * 视频路由地址
     */
    const val visionPath = "$basePath/vision"

    /**
     * 转声明页面路由地址
     */
    const val forwardDeclarePath = "$basePath/forward_declare"

    /**
     * 声明详情页面路由地址
     */
    const val declareDetailPath = "$basePath/declare_detail"

    /**
     * 消息管理页路由地址
     */
    const val messageManagePath = "$basePath/message_manage"

    /**
     * 评论和点赞的详情页路由地址
     */
    const val messageCommentPraiseDetailPath = "$basePath/message_comment_praise_detail"

    /**
     * 系統消息详情页路由地址
     */
    const val messageSystemDetailPath = "$basePath/message_system_detail"

    /**
     * 当前用户的个人详情页路由地址
     */
    const val personalCenterMePath = "$basePath/personal_center_me"

    /**
     * 其他用户的个人详情页路由地址
     */
    const val personalCenterOtherPath = "$basePath/personal_center_other"

    /**
     * 资讯详情路由地址
     */
    const val articleDetailPath = "$basePath/article_detail"

    /**
     * 声明列表搜索旧界面路由地址
     */
    const val contentListSearchOldPath = "$basePath/content_list_search_old"

    /**
     * 同城列表路由地址
     */
    const val groupCityListPath = "$basePath/group_city_list"

    /**
     * 声明列表搜索界面路由地址
     */
    const val contentListSearchPath = "$basePath/content_list_search"

    /**
     * 发布资讯页路由地址
     */
    const val articlePublishPath = "$basePath/article_publish"

    /**
     * 发布声明页路由地址
     */
    const val declarePublishPath = "$basePath/declare_publish"

    /**
     * 原声明路由地址
     */
    const val replyDetailPath = "$basePath/reply_detail"

    /**
     * 图集路由地址
     */
    const val imageGalleryPath = "$basePath/image_gallery"

    /**
     * 图片查看路由地址
     */
    const val largePhotoPath = "$basePath/large_photo"

    /**
     * 创客空间
     */
    const val makerSpacePath = "$basePath/maker_space"

    /**
     * 加入创客空间
     */
    const val joinMakerSpacePath = "$basePath/join_maker_space"

    /**
     * Built the same way as its documented neighbours: it resolves to
     * "/glass_module_home/my_enterprise".
     */
    const val myEnterprisePath = "$basePath/my_enterprise"

    /**
     * 用户的卡片/我的眼睛
     */
    const val myEyePath = "$basePath/my_eye"

    /**
     * 令牌路由地址
     */
    const val tokenPath = "$basePath/token"
}
