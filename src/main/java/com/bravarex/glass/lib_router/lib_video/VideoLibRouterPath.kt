/*
 * Defines ARouter paths for the video library's capture and player screens, plus three
 * consecutive, distinct integer codes for the capture screen's request, result and error.
 */
package com.bravarex.glass.lib_router.lib_video

object VideoLibRouterPath {
    private const val libRootPath = "/glass_lib_video"

    const val takeVideoPath = "${libRootPath}/take_video"
    const val takeVideoRequestCode = 257
    const val takeVideoResultCode = 258
    const val takeVideoErrorCode = 259

    const val videoPlayerPath = "${libRootPath}/video_player"
}
