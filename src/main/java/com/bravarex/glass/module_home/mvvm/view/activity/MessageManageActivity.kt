/*
 * Lays out three message lists (comment, praise and system) as ViewPager pages with titled tabs.
 * Whenever the "rxbus_tag_message_already_read" tag arrives on the bus, the activity asks the
 * server again whether anything is unread. It then broadcasts the answer as one Boolean under
 * "rxbus_tag_unread_msg_is_exist".
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageListParams
import com.bravarex.glass.module_home.mvvm.view.fragment.message.CommentPraiseMessageListPageFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.message.SystemMessageListPageFragment
import com.bravarex.glass.module_home.mvvm.viewmodel.MessageManageModel
import com.flyco.tablayout.SlidingTabLayout

/**
 * 消息管理: the comment, praise and system message lists on three pages, sharing one view model;
 * once a message is read, the unread state is asked again and told to the bells.
 */
@Route(path = "/glass_module_home/message_manage", extras = 101)
class MessageManageActivity : BaseActivity() {

    /**
     * Scoped to this activity, so every ViewModelProviders.of call made with this activity returns
     * this same instance.
     */
    val viewModel: MessageManageModel by lazy {
        ViewModelProviders.of(this).get(MessageManageModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_message_manage

    override fun initUIData() {
        val pages = listOf<Fragment>(
            CommentPraiseMessageListPageFragment.newInstance(GetMessageListParams.TYPE_COMMENT),
            CommentPraiseMessageListPageFragment.newInstance(GetMessageListParams.TYPE_PRAISE),
            SystemMessageListPageFragment.newInstance()
        )
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // With a limit equal to the page count, all three pages stay created while the user
        // switches tabs, so a list is not rebuilt and reloaded on each switch.
        viewPager.offscreenPageLimit = pages.size
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]

            override fun getCount(): Int = pages.size
        }
        // The titles must match pages in order and count, because the tab at position i is
        // labelled with title i.
        findViewById<SlidingTabLayout>(R.id.stl_tab).setViewPager(
            viewPager,
            arrayOf(
                getString(R.string.glass_home_message_comment),
                getString(R.string.glass_home_message_praise),
                getString(R.string.glass_home_message_system)
            )
        )
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
        viewModel.unreadMsgIsExist.observe(this, Observer {
            // The value is true when any of the three flags equals the string "1". For example,
            // comment "0", praise "1" and system "0" posts true. Any other value, such as null,
            // counts as read.
            RxBus.getDefault().postWithTag(it.UnReadComment == "1" || it.UnReadSupport == "1" || it.UnReadSystem == "1", "rxbus_tag_unread_msg_is_exist")
        })
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_message_already_read", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                // Each read event triggers a fresh server query instead of changing a local count,
                // so the broadcast follows the server's state.
                viewModel.requestUnreadMsgIsExist()
            }
        })
    }

    override fun onRetryUI() {
    }
}
