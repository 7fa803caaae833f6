/*
 * Hosts two tabbed pages of enterprise lists. A ViewPager adapter builds an EnterpriseListFragment
 * of the audit type at position 0 and of the joined type at position 1, and a SlidingTabLayout is
 * bound to that pager with two titles. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible
 * page reach the resumed state, while the neighbouring page stays created but paused.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.fragment.maker.EnterpriseListFragment

@Route(path = "/glass_module_home/my_enterprise", extras = 101)
class EnterpriseActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_my_enterprise
    }

    override fun initUIData() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ViewPager>(R.id.viewPager).adapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    // Any position other than 1 gets the audit list. Because getCount returns 2,
                    // the pager only asks for 0 and 1.
                    return when(position) {
                        0 -> EnterpriseListFragment.newInstance(EnterpriseListFragment.typeAudit)
                        1 -> EnterpriseListFragment.newInstance(EnterpriseListFragment.typeJoined)
                        else -> EnterpriseListFragment.newInstance(EnterpriseListFragment.typeAudit)
                    }
                }

                override fun getCount(): Int {
                    return 2
                }

            }
        // Titles are matched to pages by index, so their order must follow the positions in
        // getItem.
        findViewById<SlidingTabLayout>(R.id.stl_tab)
            .setViewPager(findViewById(R.id.viewPager), arrayOf("我的企业", "关注的企业"))
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}
