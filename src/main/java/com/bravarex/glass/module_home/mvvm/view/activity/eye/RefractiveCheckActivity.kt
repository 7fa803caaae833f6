/*
 * Displays refraction data passed in as an "eyeDiopter" extra, a two-level Number array, by
 * hosting a RefractiveFragment built from it in fcv_container.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.fragment.eye.RefractiveFragment
import kotlinx.android.synthetic.main.glass_home_activity_refractive_check.*

/**
 * 查看屈光度数据
 *
 */
class RefractiveCheckActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.glass_home_activity_refractive_check

    override fun initUIData() {
        title_bar.setOnLeftClickListener{
            finish()
        }
        val eyeDiopter = intent.getSerializableExtra("eyeDiopter") as? Array<Array<Number>>
        // The check keeps a recreated activity from adding a second fragment over the one the
        // fragment manager restores; if the extra is missing, nothing is added.
        if (supportFragmentManager.findFragmentById(R.id.fcv_container) == null) eyeDiopter?.let {
            supportFragmentManager.run {
                beginTransaction().run {
                    add(R.id.fcv_container,RefractiveFragment.newInstance(true,eyeDiopter))
                    commit()
                }
            }
        }
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}
