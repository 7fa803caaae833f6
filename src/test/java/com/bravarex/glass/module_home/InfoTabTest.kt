/*
 * Robolectric tests of the "more" links under the home tab's article and declare blocks. Both
 * links open InfoTabFragment, each on its own pager page. The helper more starts at home, clicks
 * the link in the first child fragment of type T, and returns the fragment the app opened. The
 * declare test then searches from the list's header row: a blank key starts nothing, while a real
 * key opens ContentListSearchActivity already filled in and filtered.
 */
package com.bravarex.glass.module_home

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.mvvm.view.activity.home.ContentListSearchActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.ArticleFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.DeclareFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.InfoTabFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.ArticlePageFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.DeclarePageFragment
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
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

    /** Taps "more" under the home tab's block of type [T]: the info tab's activity opens. */
    private inline fun <reified T : Fragment> more(): InfoTabFragment {
        // first throws if the home tab has no child fragment of type T, which fails the test
        // before any click happens.
        val block = LoginSession.startAtHome().supportFragmentManager.fragments[0].childFragmentManager.fragments.first { it is T }
        block.requireView().findViewById<TextView>(R.id.btn_load_more).performClick()
        // startedByApp takes its type from the declared return type, InfoTabFragment.
        return HomeRunner.startedByApp()
    }

    /**
     * Row 0 of these lists is a header, so count + 1 rows are requested and the first is dropped.
     * For example, count 3 fetches four rows and returns the three titles below the header.
     */
    private fun titles(list: XRecyclerView, count: Int, id: Int) =
        HomeRunner.items(list, count + 1).drop(1).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun moreUnderTheArticleBlock_opensTheArticleList() {
        val tab = more<ArticleFragment>()
        // The article block opens the tab on page 0, and the declare block opens it on page 1.
        assertEquals(0, tab.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val articles = HomeRunner.infoPage<ArticlePageFragment>(tab).requireView().findViewById<XRecyclerView>(R.id.recyclerView)
        assertEquals(listOf("光学链上线公告", "近视防控小知识", "如何选择合适的镜框"), titles(articles, 3, R.id.tv_title))
    }

    @Test
    fun moreUnderTheDeclareBlock_opensTheDeclareList_whoseHeaderSearchesDeclares() {
        val tab = more<DeclareFragment>()
        assertEquals(1, tab.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val declares = HomeRunner.infoPage<DeclarePageFragment>(tab).requireView().findViewById<XRecyclerView>(R.id.recyclerView)
        assertEquals(listOf("今天完成了第一次视力档案上链。", "分享一家验光很仔细的眼镜店。"), titles(declares, 2, R.id.declare_content))

        // Row 0 is the header that holds the search box and its button.
        val header = HomeRunner.items(declares, 3)[0]
        // A key of spaces only counts as blank.
        header.findViewById<EditText>(R.id.et_search_key).setText("  ")
        header.findViewById<ImageView>(R.id.iv_search).performClick()
        // a blank search sends nothing: the next screen is the search for the word
        header.findViewById<EditText>(R.id.et_search_key).setText("眼镜店")
        header.findViewById<ImageView>(R.id.iv_search).performClick()
        // Only the second click, with a real key, is expected to open the search screen.
        val search = HomeRunner.startedByApp<ContentListSearchActivity>()
        assertEquals("眼镜店", search.findViewById<EditText>(R.id.et_search_key).text.toString())
        // Two rows are fetched and the last is dropped, because it holds no declare; exactly one
        // declare matches the key.
        assertEquals(listOf("分享一家验光很仔细的眼镜店。"), HomeRunner.items(search.findViewById(R.id.recyclerView), 2).dropLast(1)
            .map { it.findViewById<TextView>(R.id.declare_content).text.toString() })
    }
}
