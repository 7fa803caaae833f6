/*
 * Shows a feed of DeclareSimpleBean items in an XRecyclerView with a header view, supporting
 * pull-to-refresh and load-more. Both gestures call viewModel.loadDeclareList with a cursor: an
 * empty string for the first page, and a timestamp from the last loaded item for later pages. One
 * observer on declareList then replaces or appends adapter items, depending on
 * viewModel.firstPage. RxBus events for login, logout, publishing and deleting reload the list.
 * Other events patch one item's counters, or remove items by id or uid straight from dataList
 * before calling notifyDataSetChanged.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.home

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravarex.glass.lib_base.BasePageFragment
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.DeclareListAdapter
import com.bravarex.glass.module_home.businessview.DeclareSimpleItemView
import com.bravarex.glass.module_home.businessview.home.DeclareListHeaderView
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.kotlin_ext.uid
import com.bravarex.glass.module_home.mvvm.viewmodel.home.DeclarePageModel
import kotlinx.android.synthetic.main.glass_home_pagefragment_declare.*

class DeclarePageFragment : BasePageFragment() {

    // Scoped to this fragment through ViewModelProviders.of(this) and created on first access, so
    // the first loadData or initView use builds it.
    private val viewModel by lazy { ViewModelProviders.of(this)[DeclarePageModel::class.java] }

    private val dataList: MutableList<DeclareSimpleBean> = mutableListOf()

    private lateinit var declareListAdapter: DeclareListAdapter

    override fun getLayoutId(): Int {
        return R.layout.glass_home_pagefragment_declare
    }

    override fun loadData() {
        // An empty cursor asks for the first page, the same request that onRefresh sends.
        viewModel.loadDeclareList(GetContentListParams(""))
    }

    override fun initView() {

        //设置头部view
        recyclerView.addHeaderView(DeclareListHeaderView(activity!!).apply {
            // MarginLayoutParams are set explicitly so the 10dp bottom margin below can be
            // applied, spacing the header from the first item.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ScreenUtils.dp2px(context, 10f)
        })

        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        // The same dataList instance is handed to the adapter, and the shield handlers below edit
        // this list directly before notifying it.
        declareListAdapter = DeclareListAdapter(activity!!, dataList, 0)
        recyclerView.adapter = declareListAdapter

        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            /**
             * 下拉刷新
             */
            override fun onRefresh() {
                viewModel.loadDeclareList(GetContentListParams(""))
            }

            /**
             * 上滑加载
             */
            override fun onLoadMore() {
                // If the last item's forwardArray is null or empty, its own timeStamp is the
                // cursor; otherwise the createTime of its first forward entry is. Example: a last
                // item with timeStamp "1700" and no forwards gives "1700", and one whose
                // forwardArray[0].createTime is 1650 gives "1650". If dataList is empty,
                // lastOrNull is null and the cursor is "", which is the same as a refresh.
                val timeStamp = if (dataList.lastOrNull()?.forwardArray.isNullOrEmpty()) {
                    dataList.lastOrNull()?.timeStamp ?: ""
                } else {
                    dataList.lastOrNull()?.forwardArray?.get(0)?.createTime?.toString() ?: ""
                }
                viewModel.loadDeclareList(GetContentListParams(timeStamp))
            }
        })
    }

    override fun initData() {

        //登录成功
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_success", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                recyclerView.refresh()
            }
        })

        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_out", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                recyclerView.refresh()
            }
        })

        //发表甩一甩成功
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_publish_declare_success", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                // Scrolls to the top first so the reloaded first page is shown from its start.
                recyclerView.scrollToPosition(0)
                recyclerView.refresh()
            }
        })

        //删除甩一甩成功
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_delete_declare", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                recyclerView.refresh()
            }
        })

        //itemView和详情页的返回数据合并(评论数、点赞数、点赞状态)
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_notify_list_item_changed", object : RxBus.Callback<DeclareSimpleItemView.ListItemChangedBean>() {
            override fun onEvent(t: DeclareSimpleItemView.ListItemChangedBean) {
                // t.position indexes dataList directly, so a position outside the list throws; the
                // bean is changed in place and then passed to setItem.
                declareListAdapter.setItem(t.position, dataList[t.position].apply {
                    commentNum = t.commentNum
                    praiseNum = t.praiseNum
                    isPraise = t.isPraise
                })
            }
        })

        //屏蔽菜单点击屏蔽
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_shield_menu_shield", object : RxBus.Callback<String>() {
            override fun onEvent(id: String) {
                // Removing through the iterator avoids a ConcurrentModificationException, and
                // every item with a matching id is dropped, not only the first.
                val iterator = dataList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().id == id) {
                        iterator.remove()
                    }
                }
                declareListAdapter.notifyDataSetChanged()
            }
        })

        //屏蔽菜单点击屏蔽并拉黑
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_shield_menu_lahei", object : RxBus.Callback<String>() {
            override fun onEvent(uid: String) {
                val iterator = dataList.iterator()
                while (iterator.hasNext()) {
                    // Matches on the imported uid extension, so all items carrying that uid are
                    // removed at once.
                    if (iterator.next().uid == uid) {
                        iterator.remove()
                    }
                }
                declareListAdapter.notifyDataSetChanged()
            }
        })

        viewModel.declareList.observe(viewLifecycleOwner, Observer {
            // A null value is treated as an empty page, so on a refresh it clears the list.
            val list = it?.declareSimpleList ?: emptyList<DeclareSimpleBean>()
            // firstPage is read from the view model when the value arrives, and it alone decides
            // between replacing and appending.
            if (viewModel.firstPage) {
                //刷新,设置数据源
                declareListAdapter.setItems(list)
                recyclerView.refreshComplete()
            } else {
                //加载更多,添加数据到列表
                declareListAdapter.addItems(list)
                //加载更多结束
                recyclerView.loadMoreComplete()

                //判断是否有更多数据
                if (list.size < 10) {
                    // A page with fewer than 10 items marks the end. For example, a load-more
                    // returning 7 items sets no-more, while one returning 10 leaves loading
                    // enabled.
                    recyclerView.setNoMore(true)
                }
            }

        })
    }

    override fun onUserInvisible() {
    }

    override fun onRetry() {
    }

    companion object {
        /**
         * The arguments bundle is empty, so the fragment takes no parameters.
         */
        fun newInstance(): DeclarePageFragment {
            val bundle = Bundle()
            val fragment = DeclarePageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
