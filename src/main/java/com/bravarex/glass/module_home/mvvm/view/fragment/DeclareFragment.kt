/*
 * Lists recommended declares from the activity-scoped HomeTabModel and keeps that list in step
 * with events posted from other screens. initData observes the model's data, hooks the shared
 * refresh signal to a reload, and subscribes to three RxBus tags. One tag patches the comment and
 * praise counts of the item at a given position. The other two drop entries whose id or uid
 * matches the posted value. Every handler edits the declares list the adapter was built on and
 * then notifies the adapter, so the adapter must already have been assigned in initView.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.DeclareListAdapter
import com.bravarex.glass.module_home.businessview.DeclareSimpleItemView
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.kotlin_ext.uid
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import kotlinx.android.synthetic.main.glass_home_fragment_list_page.*

class DeclareFragment : BaseFragment() {

    private val viewModelDelegate = lazy {
        ViewModelProvider(requireActivity()).get(
            HomeTabModel::class.java
        )
    }
    private val viewModel: HomeTabModel
        get() = viewModelDelegate.value
    // Reloads recommended declares on any refresh emission, sharing the refresh LiveData with
    // ArticleFragment's observer through the activity-scoped model.
    private val refreshObserver = Observer<Any?> {
        viewModel.loadRecommendedDeclares()
    }
    private val declares = arrayListOf<DeclareSimpleBean>()
    private lateinit var adapter: DeclareListAdapter

    override fun getLayoutId(): Int = R.layout.glass_home_fragment_list_page

    override fun initView() {
        rv_article
            .addItemDecoration(
                RecyclerViewDivider(
                    requireActivity(),
                    RecyclerView.VERTICAL,
                    10f,
                    Color.parseColor("#F9F9F9")
                )
            )
        adapter = DeclareListAdapter(requireContext(), declares, 0)
        rv_article.adapter = adapter
        rv_article.isNestedScrollingEnabled = false

        btn_publish.setOnClickListener {
            ARouter.getInstance()
                .build("/glass_module_home/declare_publish")
                .navigation()
        }
        btn_load_more.setOnClickListener {
            ARouter.getInstance()
                .build("/glass_module_home/tab_info")
                .withString("page", "declare")
                .navigation()
        }
    }

    override fun initData() {
        // Null data is skipped, and a non-null list replaces declares entirely.
        viewModel.recommendedDeclares.observe(this) { data ->
            data?.let {
                declares.clear()
                declares.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        // Removing first leaves at most one registration even if initData runs again; the observer
        // then stays registered until onDestroy, beyond the lifetime of the view.
        viewModel.refresh.removeObserver(refreshObserver)
        viewModel.refresh.observeForever(refreshObserver)

        //通知帖子列表的DeclareSimpleItemView数据变更
        RxBus.getDefault().subscribeWithTag(
            this,
            "rxbus_tag_notify_list_item_changed",
            object : RxBus.Callback<DeclareSimpleItemView.ListItemChangedBean>() {
                override fun onEvent(t: DeclareSimpleItemView.ListItemChangedBean) {
                    // Edits the bean at the event's position in place and passes it to setItem;
                    // the position must be a valid index into declares or the lookup throws, e.g.
                    // position 3 copies commentNum, praiseNum and isPraise into declares[3].
                    adapter.setItem(t.position, declares[t.position].apply {
                        commentNum = t.commentNum
                        praiseNum = t.praiseNum
                        isPraise = t.isPraise
                    })
                }
            }
        )

        //通知屏蔽了某个帖子
        RxBus.getDefault().subscribeWithTag(
            this,
            "rxbus_tag_shield_menu_shield",
            object : RxBus.Callback<String>() {
                override fun onEvent(id: String) {
                    // Removing through the iterator avoids the ConcurrentModificationException a
                    // for-each removal would raise, and drops every entry with the matching id,
                    // not just the first.
                    val iterator = declares.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().id == id) {
                            iterator.remove()
                        }
                    }
                    // Runs a full refresh even when nothing matched.
                    adapter.notifyDataSetChanged()
                }
            }
        )
        //通知屏蔽了某个人
        RxBus.getDefault().subscribeWithTag(
            this,
            "rxbus_tag_shield_menu_lahei",
            object : RxBus.Callback<String>() {
                override fun onEvent(uid: String) {
                    // Same removal as above but keyed on uid, so every declare carrying that uid
                    // is dropped.
                    val iterator = declares.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().uid == uid) {
                            iterator.remove()
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        )

        viewModel.loadRecommendedDeclares()
    }

    override fun retry() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The observer is registered in initData, so removal is skipped when the ViewModel was
        // never created.
        if (viewModelDelegate.isInitialized()) {
            viewModel.refresh.removeObserver(refreshObserver)
        }
        super.onDestroy()
    }
}
