/*
 * Shows a paged list of system messages inside MessageManageActivity, using that activity's view
 * model rather than one of its own. The first load, pull-to-refresh and load-more all call
 * loadMessageList with 3 as the first argument. The second argument is empty for the first page,
 * or the timestamp of the last loaded item for later pages. initData observes the shared
 * messageList and fills the local messages list that the adapter draws. It also settles the
 * refresh footer and toggles the empty-state views. Tapping a row routes to the system-message
 * detail screen with that row's message id.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.message

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BasePageFragment
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageListBean
import com.bravarex.glass.module_home.mvvm.view.activity.MessageManageActivity
import com.bravarex.glass.module_home.mvvm.viewmodel.MessageManageModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.glass_home_pagefragment_system_message.*

class SystemMessageListPageFragment : BasePageFragment() {

    // Casts the host activity, so this fragment only works inside MessageManageActivity. The view
    // model is shared with the other pages there, which is why the observer checks pageIndex.
    private val viewModel: MessageManageModel by lazy {
        (activity as MessageManageActivity).viewModel
    }

    // The adapter holds this same list by reference, so the observer changes it in place and then
    // calls notifyDataSetChanged.
    private val messages = ArrayList<MessageListBean.MessageItemBean>()

    override fun loadData() {
        // Sends the same request as onRefresh, with an empty cursor that asks for the first page.
        viewModel.loadMessageList(GetMessageListParams(3, ""))
    }

    override fun onUserInvisible() {
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_pagefragment_system_message
    }

    override fun initView() {
        val adapter = object : CommonAdapter<MessageListBean.MessageItemBean>(
                activity,
                R.layout.glass_home_item_system_message,
                messages
        ) {
            override fun convert(holder: ViewHolder, t: MessageListBean.MessageItemBean, position: Int) {
                // timeStamp is a string, so a value that is not numeric makes toLong throw a
                // NumberFormatException while the row is bound.
                holder.setText(R.id.tv_time, DateUtils.formatDate(t.timeStamp.toLong()))
                holder.setText(R.id.tv_title, t.title)
                // A status of 1 draws the title in the primary text color, and any other status
                // uses the hint color.
                holder.setTextColor(
                        R.id.tv_title,
                        resources.getColor(
                                if (t.status == 1) R.color.glass_baseresource_primary_color_text else R.color.glass_baseresource_primary_color_hint
                        )
                )
            }

        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes messages, which is the list the adapter renders, so the id
                // matches the tapped row.
                ARouter.getInstance().build("/glass_module_home/message_system_detail")
                        .withString("extra_id", messages[position].messageId)
                        .navigation()
            }
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the last loaded item's timestamp as the cursor. With no items yet it falls
                // back to "", the same as a first-page request.
                val lastTimeStamp = messages.lastOrNull()?.timeStamp ?: ""
                viewModel.loadMessageList(GetMessageListParams(3, lastTimeStamp))
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadMessageList(
                        GetMessageListParams(3, "")
                )
            }
        })
    }

    override fun onDestroyView() {
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun initData() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. It returns
        // early for data loaded for any pageIndex other than 3.
        viewModel.messageList.observe(viewLifecycleOwner, Observer { t ->
            if (viewModel.pageIndex != 3) {
                return@Observer
            }
            // A null response counts as an empty page.
            val list = t?.messageArray ?: emptyList<MessageListBean.MessageItemBean>()
            // A first-page result replaces the list, and any later page is appended to it.
            if (viewModel.isFirstPage) {
                messages.clear()
            }
            messages.addAll(list)

            recyclerView.adapter?.notifyDataSetChanged()
            // Clears the no-more-data flag on a first page so that load-more works again after a
            // refresh.
            if (viewModel.isFirstPage) {
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.setNoMoreData(false)
                smartRefreshLayout.finishLoadMore()
            } else {
                smartRefreshLayout.finishLoadMore()
            }
            // A page shorter than 10 marks the end: 7 items disable load-more. A full page of
            // exactly 10 keeps it on, even if the next page turns out empty.
            if (list.size < 10) {
                smartRefreshLayout.setNoMoreData(true)
            }

            // Checks the whole list, so an empty later page still leaves the earlier rows showing.
            if (messages.isEmpty()) {
                iv_empty_content.visibility = View.VISIBLE
                tv_empty_content.visibility = View.VISIBLE
            } else {
                iv_empty_content.visibility = View.GONE
                tv_empty_content.visibility = View.GONE
            }
        })
    }

    companion object {
        /**
         * Attaches an empty Bundle, since the fragment reads no arguments.
         */
        fun newInstance(): SystemMessageListPageFragment {
            val args = Bundle()
            val fragment = SystemMessageListPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onRetry() {
    }
}
