package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal

class ArticleDelayedCommentClick(private val activity: ArticleDetailActivity) : () -> Unit {

    override fun invoke() {
        // Lets this plain () -> Unit callback start the activity's delayedCommentClick through
        // launchGlobal.
        launchGlobal {
            activity.delayedCommentClick()
        }
    }

}
