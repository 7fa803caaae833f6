/*
 * Shows the promotion reward rules and a numbered list of invited users' uids, loaded page by page
 * as the user scrolls. initUIData wires the list adapter, the empty-state link and the scroll
 * listener. subscribeUI registers observers on the view model and then asks for the rules and the
 * first page. Each page is appended to dataList, and the last item's timeStamp is the cursor for
 * the next request.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.text.Html
import android.view.View

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.model.data.request.GetInviteListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.InviteListBean
import com.bravarex.glass.module_account.mvvm.viewmodel.PopularRewardModel
import kotlinx.android.synthetic.main.glass_account_activity_popular_reward.*

@Route(path = "/glass_module_account/popular_reward", extras = 101)
class PopularRewardActivity : BaseActivity() {

    // Assigned in initUIData and used by the inviteList observer, so it must be set before the
    // first page arrives.
    private lateinit var adapter: CommonAdapter<InviteListBean.Array>
    private val viewModel: PopularRewardModel by lazy { ViewModelProviders.of(this).get(PopularRewardModel::class.java) }
    // Holds every page loaded so far, never cleared, so row numbers keep counting across pages.
    private val dataList = mutableListOf<InviteListBean.Array>()

    override fun getLayoutId() = R.layout.glass_account_activity_popular_reward

    override fun initUIData() {
        title_bar.onLeftClickListener = View.OnClickListener { finish() }
        // 设置空数据文本
        tv_empty_content.text = Html.fromHtml("暂无数据，赶紧去 <u><font color=\"#FAD800\">推广</font></u> 吧!")
        // Shown only when the list is empty; it opens the share screen and closes this one.
        tv_empty_content.setOnClickListener {
            ARouter.getInstance().build("/glass_module_account/share").navigation()
            finish()
        }
        // 推广邀请列表
        adapter = object : CommonAdapter<InviteListBean.Array>(this, R.layout.glass_account_item_popular_reward, dataList) {
            override fun convert(holder: ViewHolder, t: InviteListBean.Array?, position: Int) {
                holder.setText(R.id.tv_position, (position + 1).toString())
                holder.setText(R.id.tv_uid, dataList[position].uid)
            }
        }
        recyclerView.adapter = adapter
        // Vertical scrolling is turned off so the outer NestedScrollView does the scrolling, which
        // is why load-more is triggered by the scroll listener below.
        recyclerView.layoutManager = object : LinearLayoutManager(this@PopularRewardActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // With no items the cursor is "", the same value the first request uses.
        srl_refresh.setOnLoadMoreListener { viewModel.loadInviteList(GetInviteListParams(timeStamp = dataList.lastOrNull()?.timeStamp ?: "")) }
        // 滚动到底部时触发加载更多
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            val view = v.getChildAt(0)
            // Bottom check: a child 2000 tall in a 800-tall view at scrollY 1200 gives 2000 <=
            // 2000, so load-more fires; it is skipped while the refresh layout is hidden by the
            // empty state.
            if (view.measuredHeight <= v.scrollY + v.height && srl_refresh.isVisible)
                srl_refresh.autoLoadMore()
        })

    }

    override fun subscribeUI() {
        viewModel.rewardRule.observe(this, Observer {
            if (it != null) {
                tv_content_invite_rule.text = String.format(getString(R.string.glass_account_popular_reward_rule_invite_XX), it.registerReward)
                tv_content_praise_comment_rule.text = String.format(getString(R.string.glass_account_popular_reward_rule_praise_comment_XX_XX), it.supportReward, it.readReward)
            }
        })
        viewModel.inviteList.observe(this, Observer {
            // A null response counts as an empty page.
            val associalList = it?.array ?: emptyList()
            dataList.addAll(associalList)
            adapter.notifyDataSetChanged()
            srl_refresh.finishLoadMore()
            // A short page ends paging: 7 items stop it, while exactly 10 keep load-more enabled;
            // an empty page also stops it.
            if (associalList.size < 10) srl_refresh.setNoMoreData(true)
            if (dataList.isEmpty()) {
                layout_empty_content.isVisible = true
                srl_refresh.isVisible = false
            } else {
                layout_empty_content.isVisible = false
                srl_refresh.isVisible = true
            }
        })
        // Only the loading indicator is ended, so a later load reuses the same cursor.
        viewModel.error.observe(this, Observer {
            srl_refresh.finishLoadMore()
        })
        // Observers are registered above before these requests are sent.
        viewModel.loadRewardRule()
        viewModel.loadInviteList(GetInviteListParams(""))

    }

    override fun onRetryUI() {
    }
}
