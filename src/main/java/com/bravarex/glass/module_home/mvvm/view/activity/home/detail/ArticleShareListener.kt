/*
 * Receives Umeng share callbacks and shows a toast for onCancel and onError; onResult and onStart
 * do nothing.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import com.bravarex.glass.lib_base.utils.XToast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ArticleShareListener : UMShareListener {

    override fun onResult(platform: SHARE_MEDIA) {
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        XToast.showMessage("分享成功")
    }

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        // A null message is printed as the text null.
        XToast.showMessage("分享失败${t.message}")
    }

}
