/*
 * Builds both page fragments up front and hands that fixed list to a ViewPager through an adapter.
 * It then binds the tab strip to the pager with two titles and picks the starting page. ARouter
 * injection has to run first, because the starting page is read from page.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.fragment.home.ArticlePageFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.DeclarePageFragment
import com.flyco.tablayout.SlidingTabLayout

/**
 * 资讯tab: the activity that the home tab's "more" buttons open, the article and declare lists on
 * two pages; "page" ("article" or "declare") picks the one shown first.
 */
@Route(path = "/glass_module_home/tab_info")
class InfoTabFragment : BaseActivity() {

    @Autowired
    @JvmField
    var page: String? = null

    override fun getLayoutId(): Int = R.layout.glass_home_fragment_info_tab

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        // Order matters: index 0 is the article page and index 1 the declare page, matching the
        // two tab titles and the page check below.
        val pages = listOf<Fragment>(ArticlePageFragment.newInstance(), DeclarePageFragment.newInstance())
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]

            override fun getCount(): Int = pages.size
        }
        findViewById<SlidingTabLayout>(R.id.stl_tab).setViewPager(
            viewPager,
            arrayOf(getString(R.string.glass_home_info_article), getString(R.string.glass_home_info_declare))
        )
        // Any other value of page, including null or an unknown word, opens on the article page.
        viewPager.currentItem = if (page == "declare") 1 else 0
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}
