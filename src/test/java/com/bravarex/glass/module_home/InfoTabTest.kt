package com.bravarex.glass.module_home

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.app.R as AppR
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.mvvm.view.activity.home.ContentListSearchActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.InfoTabFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.ArticlePageFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.DeclarePageFragment
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
import com.flyco.tablayout.SlidingTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoTabTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    private fun infoTab(page: String): InfoTabFragment {
        val home = LoginSession.startAtHome()
        val tab = ARouter.getInstance().build("/glass_module_home/tab_info").withString("page", page).navigation() as InfoTabFragment
        home.supportFragmentManager.beginTransaction().add(AppR.id.home_container, tab).commitNow()
        return tab
    }

    private inline fun <reified T> page(tab: InfoTabFragment): T = AppRunner.waitFor { tab.childFragmentManager.fragments.firstOrNull { it is T } as T? }

    private fun titles(list: XRecyclerView, count: Int, id: Int) =
        HomeRunner.items(list, count + 1).drop(1).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun infoTab_opensOnThePageAsked_andListsArticlesAndDeclares() {
        val tab = infoTab("declare")
        assertEquals(1, tab.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        val declares = page<DeclarePageFragment>(tab).requireView().findViewById<XRecyclerView>(R.id.recyclerView)
        assertEquals(listOf("今天完成了第一次视力档案上链。", "分享一家验光很仔细的眼镜店。"), titles(declares, 2, R.id.declare_content))

        tab.requireView().findViewById<SlidingTabLayout>(R.id.stl_tab).currentTab = 0
        val articles = page<ArticlePageFragment>(tab).requireView().findViewById<XRecyclerView>(R.id.recyclerView)
        assertEquals(listOf("光学链上线公告", "近视防控小知识", "如何选择合适的镜框"), titles(articles, 3, R.id.tv_title))
    }

    @Test
    fun oldSearch_fromTheArticleListHeader_listsMatchingArticles() {
        val tab = infoTab("article")
        val articles = page<ArticlePageFragment>(tab).requireView().findViewById<XRecyclerView>(R.id.recyclerView)
        val header = HomeRunner.items(articles, 4)[0]
        header.findViewById<EditText>(R.id.et_search_key).setText("镜框")
        header.findViewById<ImageView>(R.id.iv_search).performClick()

        val search = HomeRunner.startedByApp<ContentListSearchActivity>()
        assertEquals("镜框", search.findViewById<EditText>(R.id.et_search_key).text.toString())
        assertEquals(listOf("如何选择合适的镜框"), HomeRunner.items(search.findViewById(R.id.recyclerView), 2).dropLast(1).map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
    }
}
