/*
 * Robolectric tests of the search screen opened through the ARouter path from home. After a key is
 * entered and the search button clicked, the screen's fragments hold separate product, shop and
 * expert results, each read from its rv_search list. One test checks matches per page and that the
 * expert page shows its empty notice. The other sets a German default locale and checks that a
 * doctor's rating keeps a decimal point, restoring the old locale in finally.
 */
package com.bravarex.glass.module_home

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_home.mvvm.view.activity.home.ContentListSearchActivityV2
import com.bravarex.glass.module_home.mvvm.view.activity.home.search.ExpertSearchFragment
import com.bravarex.glass.module_home.mvvm.view.activity.home.search.ProductSearchFragment
import com.bravarex.glass.module_home.mvvm.view.activity.home.search.ShopSearchFragment
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SearchTest {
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

    @Test
    fun search_findsDoctorsProductsAndShopsByKey() {
        val home = LoginSession.startAtHome()
        // Opens the screen by its route; AppRunner.next then returns the activity that home
        // started.
        ARouter.getInstance().build("/glass_module_home/content_list_search").navigation(home)
        val search = AppRunner.next<ContentListSearchActivityV2>(home)
        search.findViewById<EditText>(R.id.et_search).setText("眼镜")
        search.findViewById<ImageView>(R.id.iv_search).performClick()

        // All result pages are fragments of the search screen; each is picked out by its class.
        val pages = search.supportFragmentManager.fragments
        // Lays out count rows of one page and joins all of their texts into a single list.
        fun resultsOf(page: Class<*>, count: Int) =
            HomeRunner.items(pages.first { page.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.rv_search), count)
                .flatMap { AppRunner.texts(it) }
        // Other texts in the rows are filtered out; only the known product names are compared, in
        // list order, and the one not matching the key must be absent.
        assertEquals(listOf("防蓝光眼镜", "偏光太阳镜"), resultsOf(ProductSearchFragment::class.java, 2).filter { it in setOf("防蓝光眼镜", "儿童近视镜框", "偏光太阳镜") })
        assertEquals("明目眼镜店", resultsOf(ShopSearchFragment::class.java, 1).first())
        val doctors = pages.first { it is ExpertSearchFragment }.requireView()
        // This key matches no doctor, so the page's empty notice must become visible.
        AppRunner.waitFor { doctors.findViewById<LinearLayout>(R.id.ll_empty_tips).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun doctorRating_keepsItsPoint_onACommaLocale() {
        val home = LoginSession.startAtHome()
        val locale = Locale.getDefault()
        // The German locale formats decimals with a comma, so a rating built with the default
        // locale would lose its point.
        Locale.setDefault(Locale.GERMANY)
        try {
            ARouter.getInstance().build("/glass_module_home/content_list_search").navigation(home)
            val search = AppRunner.next<ContentListSearchActivityV2>(home)
            search.findViewById<EditText>(R.id.et_search).setText("眼科")
            search.findViewById<ImageView>(R.id.iv_search).performClick()
            val doctors = search.supportFragmentManager.fragments.first { it is ExpertSearchFragment }.requireView()
            val row = HomeRunner.items(doctors.findViewById(R.id.rv_search), 1)[0]
            assertEquals("98.50%", row.findViewById<TextView>(R.id.tv_rating).text.toString())
        } finally {
            // Restored in finally so a failed assert does not leave the German locale for later
            // tests.
            Locale.setDefault(locale)
        }
    }
}
