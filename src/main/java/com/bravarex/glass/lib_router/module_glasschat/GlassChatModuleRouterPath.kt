/*
 * Lists the ARouter paths of the chat module's service, application and screens under one root
 * segment, which ARouter uses as the group.
 */
package com.bravarex.glass.lib_router.module_glasschat

object GlassChatModuleRouterPath {
    private const val rootPath = "/glass_module_chat"

    const val routerPath = "${rootPath}/router"
    const val applicationPath = "${rootPath}/application"

    const val tabChatPath = "${rootPath}/tab_chat"

    /**
     * The book view has separate fragment and activity paths, so callers choose by the host they
     * need.
     */
    const val fragmentBookPath = "${rootPath}/fragment_book"

    const val activityBookPath = "${rootPath}/activity_book"

    /**
     * 查看用户详细信息
     */
    const val activityUserDetailPath = "${rootPath}/activity_user_detail2"

    const val qrCodePath = "${rootPath}/qr_code"

    const val sendRedPacketPath = "${rootPath}/send_red_packet"

    const val chatPath = "${rootPath}/chat"

    const val redPacketDetailPath = "${rootPath}/red_packet_detail"

    const val redPacketRecordPath = "${rootPath}/red_packet_record"

    /**
     * 新的朋友
     */
    const val newFriendsPath = "${rootPath}/new_friends"

}
