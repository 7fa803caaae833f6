/*
 * Loads one system message by its router-injected id. It fills in the title, time and content when
 * the view model publishes the detail. Each publication also posts the read tag, which makes
 * MessageManageActivity ask the server again for the unread state.
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.viewmodel.SystemMessageDetailModel

/**
 * 系统消息详情: one system message, its title, time and content.
 */
@Route(path = "/glass_module_home/message_system_detail", extras = 101)
class SystemMessageDetailActivity : BaseActivity() {

    @Autowired
    @JvmField
    var extra_id: String = ""

    private val viewModel: SystemMessageDetailModel by lazy {
        ViewModelProviders.of(this).get(SystemMessageDetailModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_system_message_detail

    override fun initUIData() {
        // Injection comes first, so the request carries the passed id rather than the empty
        // default.
        ARouter.getInstance().inject(this)
        viewModel.loadMessageDetail(GetMessageDetailParams(extra_id))
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
        viewModel.messageDetail.observe(this, Observer {
            // Posted when the detail arrives, not when the page opens. The unread state is
            // therefore checked again only after the server has answered.
            RxBus.getDefault().postTagOnly("rxbus_tag_message_already_read")
            findViewById<TextView>(R.id.tv_title).text = it.title
            // toLong requires timeStamp to be a numeric string; any other value, including "",
            // throws NumberFormatException.
            findViewById<TextView>(R.id.tv_time).text = DateUtils.formatDate(it.timeStamp.toLong())
            findViewById<TextView>(R.id.tv_content).text = it.content
        })
    }

    override fun onRetryUI() {
    }
}
