/*
 * Shows an article feed under a banner header, with pull-to-refresh and paging. loadData and
 * onRefresh request the first page with an empty cursor, and onLoadMore passes the last article's
 * timeStamp. One observer decides from viewModel.isFirstPage() whether a result replaces or
 * extends the list. RxBus events refresh the feed after login, logout or publishing, patch one
 * item's counts, or remove articles matching a given id or uid.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.home

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravarex.glass.lib_base.BasePageFragment
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.ArticleListAdapter
import com.bravarex.glass.module_home.businessview.ArticleSimpleItemView
import com.bravarex.glass.module_home.businessview.home.ArticleListHeaderView
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.viewmodel.home.ArticlePageModel
import kotlinx.android.synthetic.main.glass_home_pagefragment_article.*

/**
 * 模块名称：首页广场
 */
class ArticlePageFragment : BasePageFragment() {

    // Scoped to this fragment, so the paging state read by isFirstPage() lives only as long as the
    // fragment.
    private val viewModel by lazy { ViewModelProviders.of(this).get(ArticlePageModel::class.java) }

    private var headerView: ArticleListHeaderView? = null
    private lateinit var articleListAdapter: ArticleListAdapter
    private val articles = mutableListOf<ArticleSimpleBean>()

    @LayoutRes
    override fun getLayoutId() = R.layout.glass_home_pagefragment_article

    override fun loadData() {
        viewModel.loadArticleList(GetContentListParams(""))
        viewModel.loadBanner()
    }

    override fun initView() {
        // The header gets a 10dp bottom margin and is added to the recycler before the adapter is
        // set.
        headerView = ArticleListHeaderView(activity!!).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ScreenUtils.dp2px(context, 10f)
            recyclerView.addHeaderView(this)
        }
        recyclerView.setLayoutManager(LinearLayoutManager(activity!!))
        // The adapter is built over the articles list itself, so removals done directly on
        // articles become visible after notifyDataSetChanged.
        articleListAdapter = ArticleListAdapter(activity!!, articles, 0).apply {
            setHorizontalMargin(ScreenUtils.dp2px(this@ArticlePageFragment.requireContext(), 20f))
            recyclerView.setAdapter(this)
        }
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // When the list is empty this sends the same argument that onRefresh uses.
                viewModel.loadArticleList(GetContentListParams(articles.lastOrNull()?.timeStamp.orEmpty()))
            }

            override fun onRefresh() {
                viewModel.loadArticleList(GetContentListParams(""))
            }
        })
    }

    override fun initData() {
        // Each subscription uses this fragment as its subscriber and matches events by tag string.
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
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_publish_article_success", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                recyclerView.scrollToPosition(0)
                recyclerView.refresh()
            }
        })
        // t.position must be a valid index into articles; the bean is changed in place and then
        // passed back to the adapter.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_notify_list_item_changed", object : RxBus.Callback<ArticleSimpleItemView.ListItemChangedBean>() {
            override fun onEvent(t: ArticleSimpleItemView.ListItemChangedBean) {
                articleListAdapter.setItem(t.position, articles[t.position].apply {
                    commentNum = t.commentNum
                    praiseNum = t.praiseNum
                    support = t.support
                })
            }
        })
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_shield_menu_shield", object : RxBus.Callback<String>() {
            override fun onEvent(t: String) {
                // Removing through the iterator lets every matching article go in one pass without
                // a concurrent modification error.
                val iterator = articles.listIterator()
                while (iterator.hasNext()) {
                    if (iterator.next().id == t) {
                        iterator.remove()
                    }
                }
                articleListAdapter.notifyDataSetChanged()
            }
        })
        // Same removal as above, but it matches on the author uid, so all of that author's
        // articles go.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_shield_menu_lahei", object : RxBus.Callback<String>() {
            override fun onEvent(t: String) {
                val iterator = articles.listIterator()
                while (iterator.hasNext()) {
                    if (iterator.next().uid == t) {
                        iterator.remove()
                    }
                }
                articleListAdapter.notifyDataSetChanged()
            }
        })
        // A null result counts as empty. A first page replaces the items and ends the refresh
        // animation; a later page is appended and ends load-more. A page of fewer than 10, for
        // example 7, marks the feed as having no more.
        viewModel.getArticleList().observe(viewLifecycleOwner, Observer {
            val list = it?.array ?: emptyList()
            if (viewModel.isFirstPage()) {
                articleListAdapter.setItems(list)
                recyclerView.refreshComplete()
            } else {
                articleListAdapter.addItems(list)
                recyclerView.loadMoreComplete()
                if (list.size < 10) {
                    recyclerView.setNoMore(true)
                }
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

    companion object {
        /**
         * Creates the fragment with an empty argument Bundle.
         */
        fun newInstance(): ArticlePageFragment {
            val args = Bundle()
            val fragment = ArticlePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
