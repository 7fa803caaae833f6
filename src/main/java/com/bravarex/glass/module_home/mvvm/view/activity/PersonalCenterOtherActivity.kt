/*
 * Shows another user's profile as the header row of an XRecyclerView. The header's two tabs swap
 * the list's adapter between articles and declares. The current adapter type decides every
 * request. load asks for the first page with an empty time stamp and for later pages with the last
 * item's time stamp. The view model's firstPage flag tells the observers whether to replace or
 * append, and showPage ends the matching refresh or load-more.
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.ArticleListAdapter
import com.bravarex.glass.module_home.adapter.DeclareListAdapter
import com.bravarex.glass.module_home.businessview.PersonalCenterOtherView
import com.bravarex.glass.module_home.mvvm.model.data.request.article.GetHistoryArticleListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetHistoryDeclareListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.userinfo.GetPersonalInfoParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.viewmodel.PersonalCenterOtherModel

/**
 * 其他用户的个人中心: the user extra_uid's profile above the list of their articles or declares.
 */
@Route(path = "/glass_module_home/personal_center_other", extras = 101)
class PersonalCenterOtherActivity : BaseActivity(), PersonalCenterOtherView.PersonalCenterOtherViewInterface {

    @Autowired
    @JvmField
    var extra_uid: String = ""

    private val viewModel: PersonalCenterOtherModel by lazy {
        ViewModelProviders.of(this).get(PersonalCenterOtherModel::class.java)
    }
    private lateinit var personalCenterOtherView: PersonalCenterOtherView
    private lateinit var recyclerView: XRecyclerView
    /**
     * These lists are passed to the adapters and kept across tab switches. onLoadMore takes the
     * paging time stamp from their last item.
     */
    private val articles = ArrayList<ArticleSimpleBean>()
    private val declares = ArrayList<DeclareSimpleBean>()

    override fun getLayoutId(): Int = R.layout.glass_home_activity_personal_center_other

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        val back = findViewById<ImageView>(R.id.iv_back)
        BarUtils.addMarginTopEqualStatusBarHeight(back)
        back.setOnClickListener { finish() }
        personalCenterOtherView = PersonalCenterOtherView(this)
        personalCenterOtherView.setPersonalCenterOtherViewInterface(this)
        personalCenterOtherView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView = findViewById(R.id.recyclerView)
        // As a header row, the profile scrolls together with the list below it.
        recyclerView.addHeaderView(personalCenterOtherView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                load("")
            }

            override fun onLoadMore() {
                // If the last article has time stamp t, the next request sends t. An empty list
                // sends "", which asks for the first page again.
                load(if (recyclerView.adapter is ArticleListAdapter) articles.lastOrNull()?.timeStamp.orEmpty() else declares.lastOrNull()?.timeStamp.orEmpty())
            }
        })
        // Only the profile is fetched here. No list is requested until a tab click sets an
        // adapter.
        viewModel.loadPersonalInfo(GetPersonalInfoParams(extra_uid))
    }

    private fun load(timeStamp: String) {
        // With no adapter set yet, the check is false and the declare history is requested.
        if (recyclerView.adapter is ArticleListAdapter) {
            viewModel.loadHistoryArticles(GetHistoryArticleListParams(extra_uid, timeStamp))
        } else {
            viewModel.loadHistoryDeclares(GetHistoryDeclareListParams(extra_uid, timeStamp))
        }
    }

    override fun onClickMyArticle() {
        // Resets the list state left by the other tab before the first page of this one is
        // requested. The new adapter reuses the list kept from earlier loads.
        recyclerView.resetState()
        recyclerView.adapter = ArticleListAdapter(this, articles, 1).apply {
            horizontalMargin = ScreenUtils.dp2px(this@PersonalCenterOtherActivity, 20f)
        }
        load("")
    }

    override fun onClickMyDeclare() {
        recyclerView.resetState()
        recyclerView.adapter = DeclareListAdapter(this, declares, 1)
        load("")
    }

    override fun subscribeUI() {
        viewModel.personalInfo.observe(this, Observer { personalCenterOtherView.setPersonalInfo(it) })
        viewModel.articleList.observe(this, Observer {
            // An answer that arrives after the tab was switched is dropped, because the adapter
            // then has the other type.
            val adapter = recyclerView.adapter as? ArticleListAdapter ?: return@Observer
            // A null answer counts as an empty page. The number of items received, not the list's
            // total, goes to showPage.
            showPage(it?.array.orEmpty().also { list -> if (viewModel.firstPage) adapter.setItems(list) else adapter.addItems(list) }.size)
        })
        viewModel.declareList.observe(this, Observer {
            val adapter = recyclerView.adapter as? DeclareListAdapter ?: return@Observer
            showPage(it?.declareSimpleList.orEmpty().also { list -> if (viewModel.firstPage) adapter.setItems(list) else adapter.addItems(list) }.size)
        })
        // A failed request ends the spinner like an empty page. On a later page, the count of 0
        // also stops further loading.
        viewModel.articleError.observe(this, Observer { showPage(0) })
        viewModel.declareError.observe(this, Observer { showPage(0) })
    }

    /** Ends the refresh or load-more that brought [count] items; a short next page is the last. */
    private fun showPage(count: Int) {
        if (viewModel.firstPage) {
            recyclerView.refreshComplete()
        } else {
            recyclerView.loadMoreComplete()
            // A page of 7 marks the end of the list. A full page of 10 lets one more load run; if
            // that returns 0, it then marks the end. The first page never sets this.
            if (count < 10) recyclerView.setNoMore(true)
        }
    }

    override fun onRetryUI() {
    }
}
