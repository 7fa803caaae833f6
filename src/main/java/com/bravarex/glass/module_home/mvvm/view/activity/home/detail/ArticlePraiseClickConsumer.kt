/*
 * Handles a tap on the article's praise control as an RxJava Consumer. After the login check, it
 * sets the activity's isPraise flag, swaps the iv_praise icon, adds one to the praise count of
 * extra_list_item_changed_bean and posts that bean on RxBus with the list-changed tag, then sends
 * the praise request for extra_id. The screen state changes before the request is sent, so a
 * failed request still leaves it showing praised.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.praise.PraiseContentParams
import com.bravarex.glass.module_home.mvvm.model.repository.PraiseRepository
import io.reactivex.functions.Consumer
import android.widget.ImageView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ArticlePraiseClickConsumer(private val activity: ArticleDetailActivity) : Consumer<Any> {

    override fun accept(t: Any) {
        // Once isPraise is true, a tap only shows a toast, so a praise cannot be taken back here.
        if (activity.isPraise) {
            XToast.showMessage("已经点赞过了")
            return
        }
        CheckUtil.checkLogin {
            activity.isPraise = !activity.isPraise
            activity.findViewById<ImageView>(R.id.iv_praise)!!.setImageResource(
                if (activity.isPraise) R.drawable.glass_home_praise_checked
                else R.drawable.glass_home_praise
            )
            activity.extra_list_item_changed_bean?.also {
                it.praiseNum += 1
                it.support = "1"
                RxBus.getDefault()
                    .postWithTag(
                        activity.extra_list_item_changed_bean,
                        "rxbus_tag_notify_list_item_changed"
                    )
            }
            // GlobalScope is not tied to the activity, so the request can outlive it; errors are
            // only logged.
            GlobalScope.launch {
                try {
                    PraiseRepository.praiseContent(
                        PraiseContentParams(
                            activity.extra_id,
                            1
                        )
                    ).parseData
                } catch (e: Exception) {
                    e.printStackTrace()
                    XLog.debug("Praise Exception")
                }
            }
        }
    }

}
