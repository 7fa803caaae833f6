/*
 * Two tab labels share one fragment container. Tapping a tab recolours both labels and swaps in a
 * new fragment for that tab. The mobile tab is clicked once during setup, so the screen opens on
 * it.
 */
package com.bravarex.glass.module_login.mvvm.view.activity

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.mvvm.view.fragment.RegisterAndLoginFragment
import kotlinx.android.synthetic.main.glass_login_activity_register_and_login.*

/**
 * Log in or register, by mobile (extras "extra_area", "extra_mobile") or by email: one tab each,
 * each showing RegisterAndLoginFragment.
 */
@Route(path = "/glass_module_login/login_and_register")
class RegisterAndLoginActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.glass_login_activity_register_and_login

    override fun initUIData() {
        iv_back.setOnClickListener { finish() }
        tv_tab_mobile.setOnClickListener {
            // Each tap builds a fresh fragment from the intent's extras; an extra that is absent
            // is passed as null.
            show(tv_tab_mobile, RegisterAndLoginFragment.newMobileInstance(
                intent.getStringExtra("extra_area"), intent.getStringExtra("extra_mobile")))
        }
        tv_tab_email.setOnClickListener { show(tv_tab_email, RegisterAndLoginFragment.newEmailInstance()) }
        tv_tab_mobile.performClick()
    }

    private fun show(tab: TextView, fragment: RegisterAndLoginFragment) {
        for (t in listOf(tv_tab_mobile, tv_tab_email)) {
            // Only the chosen tab gets the button colour; the other tab gets the text colour.
            t.setTextColor(ContextCompat.getColor(this,
                if (t == tab) R.color.glass_baseresource_primary_color_button else R.color.glass_baseresource_primary_color_text))
        }
        // commitNow replaces the container's fragment synchronously, so the swap is done before
        // the click handler returns.
        supportFragmentManager.beginTransaction().replace(R.id.fly_container, fragment).commitNow()
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}
