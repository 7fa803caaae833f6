/*
 * The adapter is chosen once from extra_type. Every search, refresh and load-more goes through
 * viewModel.search with the key held in key. A new search or a refresh sends an empty time stamp,
 * and load-more sends the last loaded item's time stamp. The view model's initialLoad flag tells
 * the observers whether to replace or append and which spinner to stop. showPage also shows the
 * empty tips while the shown list is empty.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.ArticleListAdapter
import com.bravarex.glass.module_home.adapter.DeclareListAdapter
import com.bravarex.glass.module_home.businessview.home.ArticleListHeaderView
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.viewmodel.home.ContentListSearchModel

/**
 * 资讯和声明的搜索(旧): searches articles (extra_type 1) or declares (extra_type 2) for the key,
 * page by page; a new search also goes back to the list headers' search boxes.
 */
@Route(path = "/glass_module_home/content_list_search_old")
class ContentListSearchActivity : BaseActivity() {

    /**
     * Any value other than 2, not only 1, gives the article adapter. The view model still receives
     * the raw value.
     */
    @Autowired
    @JvmField
    var extra_type: Int = 1

    @Autowired
    @JvmField
    var extra_search_key: String? = null

    private val viewModel: ContentListSearchModel by lazy {
        ViewModelProviders.of(this).get(ContentListSearchModel::class.java)
    }
    private val articles = mutableListOf<ArticleSimpleBean>()
    private val declares = mutableListOf<DeclareSimpleBean>()
    private lateinit var recyclerView: XRecyclerView
    private lateinit var searchKey: EditText
    /**
     * The key of the latest search. Refresh and load-more reuse it, so text typed without pressing
     * search changes nothing.
     */
    private var key = ""

    override fun getLayoutId(): Int = R.layout.glass_home_activity_content_list_search

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        // The view model receives the type before the first search below is sent.
        viewModel.contentType = extra_type
        recyclerView = findViewById(R.id.recyclerView)
        searchKey = findViewById(R.id.et_search_key)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = if (extra_type == 2) DeclareListAdapter(this, declares, 0) else ArticleListAdapter(this, articles, 0)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                viewModel.search(GetContentListParams("", key))
            }

            override fun onLoadMore() {
                val timeStamp = if (extra_type == 2) declares.lastOrNull()?.timeStamp else articles.lastOrNull()?.timeStamp
                viewModel.search(GetContentListParams(timeStamp.orEmpty(), key))
            }
        })
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val input = searchKey.text.toString().trim()
            if (input.isNotEmpty()) {
                KeyboardUtils.hideSoftInput(searchKey)
                // Only a non-empty trimmed key reaches the bus and the search. Pressing search
                // with an empty box does nothing.
                RxBus.getDefault().postWithTag(input, ArticleListHeaderView.RXBUS_TAG_SEARCH_KEY)
                search(input)
            }
        }
        searchKey.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) findViewById<ImageView>(R.id.iv_search).performClick()
            // Returning true for every action marks each editor action as handled, not only
            // IME_ACTION_SEARCH.
            true
        }
        searchKey.setText(extra_search_key)
        // The first search runs right away even with no key. A null extra becomes "" and is
        // searched as such, unlike the button, which ignores empty input.
        search(extra_search_key.orEmpty())
    }

    private fun search(input: String) {
        key = input
        // Resets the list's loading state before the first page of the new key is requested.
        recyclerView.resetState()
        viewModel.search(GetContentListParams("", key))
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
        viewModel.articleList.observe(this, Observer {
            // The adapter never changes after initUIData, so this type holds whenever extra_type
            // is not 2.
            showPage((recyclerView.adapter as ArticleListAdapter).let { adapter ->
                val list = it?.array ?: emptyList()
                if (viewModel.initialLoad) adapter.setItems(list) else adapter.addItems(list)
                list.size
            }, articles.isEmpty())
        })
        viewModel.declareList.observe(this, Observer {
            showPage((recyclerView.adapter as DeclareListAdapter).let { adapter ->
                val list = it?.declareSimpleList ?: emptyList()
                if (viewModel.initialLoad) adapter.setItems(list) else adapter.addItems(list)
                list.size
            }, declares.isEmpty())
        })
        viewModel.failureSignal.observe(this, Observer {
            // A failure stops the matching spinner but leaves the no-more state and the empty tips
            // as they were.
            if (viewModel.initialLoad) recyclerView.refreshComplete() else recyclerView.loadMoreComplete()
        })
    }

    /** Ends the refresh or load-more that brought [count] items; a short page is the last. */
    private fun showPage(count: Int, empty: Boolean) {
        if (viewModel.initialLoad) {
            recyclerView.refreshComplete()
        } else {
            recyclerView.loadMoreComplete()
        }
        // Unlike in PersonalCenterOtherActivity, a short first page also marks the end. For
        // example, a search that returns 4 results turns load-more off at once.
        if (count < 10) recyclerView.setNoMore(true)
        findViewById<LinearLayout>(R.id.ll_empty_tips).visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onRetryUI() {
    }
}
