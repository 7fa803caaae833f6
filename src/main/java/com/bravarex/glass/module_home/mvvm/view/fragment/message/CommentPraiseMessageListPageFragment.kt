/*
 * Shows one paged list of comment or praise messages, backed by the MessageManageModel owned by
 * the hosting MessageManageActivity. initView reads the page type from the arguments, builds an
 * adapter over the messages list and wires pull-to-refresh and load-more to
 * viewModel.loadMessageList. initData observes viewModel.messageList and merges each result into
 * messages, using viewModel.pageIndex to drop results meant for the other page type and
 * isFirstPage to choose between replacing and appending. pageType is read from the arguments only
 * in initView, so a loadData call made before initView would request with the default of 1.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.message

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BasePageFragment
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.glide.GlideApp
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

import kotlin.annotation.AnnotationRetention

import kotlinx.android.synthetic.main.glass_home_pagefragment_comment_message.*

class CommentPraiseMessageListPageFragment : BasePageFragment() {

    // The cast assumes the fragment is attached to a MessageManageActivity, and it fails on first
    // access otherwise; every page in that activity shares this one view model.
    private val viewModel: MessageManageModel by lazy {
        (activity as MessageManageActivity).viewModel
    }

    // A value of 1 selects the comment wording in initView, and any other value selects the praise
    // wording; it stays 1 until initView reads the argument.
    private var pageType = 1

    // The adapter is built over this same list instance, so clearing or appending here and then
    // calling notifyDataSetChanged is what refreshes the rows.
    private val messages = ArrayList<MessageListBean.MessageItemBean>()
    private val mLayoutId = R.layout.glass_home_pagefragment_comment_message

    companion object {
        private const val EXTRA_PAGE_TYPE = "extra_page_type"

        /**
         * The page type is stored in the arguments Bundle rather than in a field, so Android
         * restores it when it recreates the fragment.
         */
        fun newInstance(@PAGE_TYPE pageType: Int): CommentPraiseMessageListPageFragment {
            val bundle = Bundle()
            bundle.putInt(EXTRA_PAGE_TYPE, pageType)
            val fragment = CommentPraiseMessageListPageFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With source retention this annotation only tags the parameter; it lists no allowed
         * values and nothing checks it at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class PAGE_TYPE
    }

    override fun loadData() {
        viewModel.loadMessageList(GetMessageListParams(pageType))
    }

    override fun getLayoutId(): Int = mLayoutId

    override fun initView() {
        // The !! throws if the fragment was created without arguments, that is, other than through
        // newInstance.
        pageType = arguments!!.getInt(EXTRA_PAGE_TYPE, 1)

        tv_empty_content.text =
            if (pageType == 1) "暂时还没有收到评论" else "暂时还没有收到点赞"

        val adapter =
            object : CommonAdapter<MessageListBean.MessageItemBean>(
                activity,
                R.layout.glass_home_item_comment_praise_message,
                messages
            ) {
                override fun convert(
                    holder: ViewHolder,
                    bean: MessageListBean.MessageItemBean,
                    position: Int
                ) {
                    GlideApp.with(activity!!)
                        .load(bean.headUrl)
                        .placeholder(R.drawable.glass_baseresource_ic_head_default)
                        .into(holder.getView(R.id.iv_head) as ImageView)

                    holder.setText(R.id.tv_nickname, bean.nickName)
                    // timeStamp is converted to a Long for getTimeAgo; the same field is also used
                    // as the paging cursor in onLoadMore.
                    holder.setText(R.id.tv_time, DateUtils.getTimeAgo(bean.timeStamp.toLong()))
                    // Types 2 and 3 use the reply text, 4 and 7 the reply-to-comment text, and 5
                    // and 6 the praise text, each filled with bean.title; any other type sets no
                    // content text.
                    when (bean.type) {
                        2, 3 -> {
                            holder.setText(
                                R.id.tv_content,
                                String.format(
                                    getString(R.string.glass_home_message_the_user_reply_XX),
                                    bean.title
                                )
                            )
                        }
                        4, 7 -> {
                            holder.setText(
                                R.id.tv_content,
                                String.format(
                                    getString(R.string.glass_home_message_the_user_reply_the_comment_of_XX),
                                    bean.title
                                )
                            )
                        }
                        5,6 -> {
                            holder.setText(
                                R.id.tv_content,
                                String.format(
                                    getString(R.string.glass_home_message_the_user_praise_XX),
                                    bean.title
                                )
                            )
                        }
                    }

                    // Status 1 shows the content in the primary text colour, and every other
                    // status uses the hint colour.
                    holder.setTextColor(
                        R.id.tv_content,
                        resources.getColor(if (bean.status == 1) R.color.glass_baseresource_primary_color_text else R.color.glass_baseresource_primary_color_hint)
                    )

                    // An image takes priority over a video, and a video over plain text. Each
                    // branch sets all three views' visibility because row views are reused for
                    // other items.
                    if (!TextUtils.isEmpty(bean.image)) {
                        holder.setVisible(R.id.iv_declare_image, true)
                        holder.setVisible(R.id.iv_video_icon, false)
                        holder.setVisible(R.id.tv_declare_content, false)
                        GlideApp.with(activity!!)
                            .load(bean.image)
                            .placeholder(R.color.glass_baseresource_primary_color_hint)
                            .into(holder.getView(R.id.iv_declare_image) as ImageView)
                    } else if (!TextUtils.isEmpty(bean.vedio)) {
                        holder.setVisible(R.id.iv_declare_image, true)
                        holder.setVisible(R.id.iv_video_icon, true)
                        holder.setVisible(R.id.tv_declare_content, false)
                        GlideApp.with(activity!!)
                            .load(bean.vedio)
                            .placeholder(R.color.glass_baseresource_primary_color_hint)
                            .into(holder.getView(R.id.iv_declare_image) as ImageView)
                    } else {
                        holder.setVisible(R.id.iv_declare_image, false)
                        holder.setVisible(R.id.iv_video_icon, false)
                        holder.setVisible(R.id.tv_declare_content, true)
                        holder.setText(R.id.tv_declare_content, bean.title)
                    }
                }
            }.apply {
                setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        // position indexes messages directly because the adapter was built over
                        // that list; the detail screen gets the page type and the message id.
                        ARouter.getInstance()
                            .build("/glass_module_home/message_comment_praise_detail")
                            .withSerializable("extra_type", pageType)
                            .withSerializable("extra_id", messages[position].messageId)
                            .navigation()
                    }

                    // Returning false leaves long presses unconsumed.
                    override fun onItemLongClick(
                        view: View?,
                        holder: RecyclerView.ViewHolder?,
                        position: Int
                    ): Boolean = false

                })
            }
        recyclerView.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(this.activity)

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // An empty cursor asks for the first page; refresh also re-queries whether unread
                // messages exist.
                viewModel.loadMessageList(GetMessageListParams(pageType, ""))
                viewModel.requestUnreadMsgIsExist()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The cursor is the timeStamp of the last loaded item. With an empty list it falls
                // back to "", which makes the call the same as a refresh.
                viewModel.loadMessageList(GetMessageListParams(pageType, messages.lastOrNull()?.timeStamp ?: ""))
            }
        })
    }

    override fun initData() {
        viewModel.messageList.observe(viewLifecycleOwner, Observer<MessageListBean> { bean ->
            // The list data is shared between pages; ignore results for the other page type
            if (viewModel.pageIndex != pageType) {
                return@Observer
            }

            // A null result is treated as an empty page, so the refresh and load-more indicators
            // still get finished below.
            val list = bean?.messageArray ?: listOf()
            // A first-page result replaces the current rows, and any later page is appended to
            // them.
            if (viewModel.isFirstPage) {
                messages.clear()
            }
            messages.addAll(list)
            recyclerView.adapter?.notifyDataSetChanged()

            // After a first page, both indicators are stopped and load-more is re-enabled, since
            // an earlier short page may have turned it off.
            if (viewModel.isFirstPage) {
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
                smartRefreshLayout.setNoMoreData(false)
            } else {
                smartRefreshLayout.finishLoadMore()
            }

            // A page shorter than 10 items counts as the last page. For example, 7 results disable
            // load-more, while exactly 10 keep it on until a later request returns fewer.
            if (list.size < 10) {
                smartRefreshLayout.setNoMoreData(true)
            }

            // The empty state depends on all accumulated messages, not just the last page, so an
            // empty later page leaves the list visible.
            if (messages.isEmpty()) {
                iv_empty_content.visibility = View.VISIBLE
                tv_empty_content.visibility = View.VISIBLE
            } else {
                iv_empty_content.visibility = View.GONE
                tv_empty_content.visibility = View.GONE
            }
        })
    }

    override fun onUserInvisible() {

    }

    override fun onRetry() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
