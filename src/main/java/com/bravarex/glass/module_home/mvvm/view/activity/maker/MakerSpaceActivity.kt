/*
 * Hosts the maker space list fragment in fcv_container and offers a button that routes to the join
 * maker space page through ARouter.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.fragment.maker.MakerSpaceListFragment

@Route(path = "/glass_module_home/maker_space", extras = 101)
class MakerSpaceActivity : BaseActivity(),View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.glass_home_activity_maker_space

    override fun initUIData() {
        supportFragmentManager.beginTransaction()
            .apply {
                // When the activity is recreated the fragment manager restores the tagged
                // fragment, so this check stops a second list fragment from being added on top.
                if (supportFragmentManager.findFragmentByTag("MARKER_SPACE") == null)
                    add(R.id.fcv_container,MakerSpaceListFragment(),"MARKER_SPACE")
            }.commitAllowingStateLoss()
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_join_space).setOnClickListener(this)
    }

    override fun onRetryUI() { }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when(v?.id){
            R.id.iv_join_space -> {
                ARouter.getInstance().build("/glass_module_home/join_maker_space").navigation()
            }
        }
    }
}
