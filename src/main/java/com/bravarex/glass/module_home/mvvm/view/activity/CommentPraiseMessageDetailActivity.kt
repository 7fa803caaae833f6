/*
 * Loads one comment or praise message by its router-injected id. It hands the view model's answer
 * to CommentPraiseMessageDetailObserver, which is given this activity and fills the page.
 * ReplyClickListener casts the clicked view's context back to this class and submits replies
 * through its public viewModel.
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.viewmodel.CommentPraiseMessageDetailModel

/**
 * 评论和点赞消息详情: who commented or praised, on what, and a reply to it (extra_type 2, a
 * praise, has no reply).
 */
@Route(path = "/glass_module_home/message_comment_praise_detail", extras = 101)
class CommentPraiseMessageDetailActivity : BaseActivity() {

    /**
     * Stays empty until ARouter.inject runs at the start of initUIData.
     */
    @Autowired
    @JvmField
    var extra_id: String = ""

    @Autowired
    @JvmField
    var extra_type: Int = 0

    val viewModel: CommentPraiseMessageDetailModel by lazy {
        ViewModelProviders.of(this).get(CommentPraiseMessageDetailModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_comment_praise_message_detail

    override fun initUIData() {
        // Must come before the request, so that the detail is asked for with the passed id rather
        // than the empty default.
        ARouter.getInstance().inject(this)
        viewModel.loadMessageDetail(GetMessageDetailParams(extra_id))
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
        viewModel.messageDetail.observe(this, CommentPraiseMessageDetailObserver(this))
    }

    override fun onRetryUI() {
    }
}
