/*
 * Shows the recommended articles held by the activity-scoped HomeTabModel in a divided list, with
 * buttons for publishing and for opening the full article tab. initView builds the adapter around
 * the articles list, and initData then observes the model. Each non-null result replaces that
 * list's contents and refreshes the adapter. A forever-observer on the model's refresh signal
 * reloads the recommendations and is detached in onDestroyView.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.ArticleListAdapter
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import kotlinx.android.synthetic.main.glass_home_fragment_list_page.*

class ArticleFragment : BaseFragment() {

    // Scoped to the activity, so every fragment of that activity asking for HomeTabModel,
    // DeclareFragment included, shares this instance and its refresh signal.
    private val viewModelDelegate = lazy {
        ViewModelProvider(requireActivity()).get(
            HomeTabModel::class.java
        )
    }
    private val viewModel: HomeTabModel
        get() = viewModelDelegate.value
    private val articles = arrayListOf<ArticleSimpleBean>()
    private lateinit var adapter: ArticleListAdapter
    // Any emission on refresh, whatever its value, requests the recommended articles again.
    private val refreshObserver = Observer<Any?> {
        viewModel.loadRecommendedArticles()
    }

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
        // The adapter holds articles itself, and the observer in initData edits that list in place
        // before notifying.
        adapter = ArticleListAdapter(requireContext(), articles, 0)
        adapter.horizontalMargin = ScreenUtils.dp2px(requireContext(), 20f)
        rv_article.adapter = adapter
        rv_article.isNestedScrollingEnabled = false

        btn_publish.setOnClickListener {
            ARouter.getInstance()
                .build("/glass_module_home/article_publish")
                .navigation()
        }
        btn_load_more.setOnClickListener {
            ARouter.getInstance()
                .build("/glass_module_home/tab_info")
                .withString("page", "article")
                .navigation()
        }
    }

    override fun initData() {
        // Uses the fragment as lifecycle owner; null emissions are ignored, and a non-null list
        // replaces the current contents wholesale.
        viewModel.recommendedArticles.observe(this) { data ->
            data?.let {
                articles.clear()
                articles.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        // observeForever is not bound to a lifecycle, so this observer stays active until
        // onDestroyView removes it.
        viewModel.refresh.observeForever(refreshObserver)

        viewModel.loadRecommendedArticles()
    }

    override fun retry() {

    }

    override fun onDestroyView() {
        // The isInitialized check avoids creating the ViewModel only to unregister when initData
        // never ran.
        if (viewModelDelegate.isInitialized()) {
            viewModel.refresh.removeObserver(refreshObserver)
        }
        super.onDestroyView()
    }
}
