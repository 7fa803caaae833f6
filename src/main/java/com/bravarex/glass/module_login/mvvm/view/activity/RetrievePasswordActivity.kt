package com.bravarex.glass.module_login.mvvm.view.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.mvvm.view.fragment.SetPasswordFragment
import kotlinx.android.synthetic.main.glass_login_activity_modify_password.*

/**
 * Retrieve a forgotten login password with a code sent to the mobile number of the extras
 * "extra_area" and "extra_mobile".
 */
@Route(path = "/glass_module_login/retrieve_password")
class RetrievePasswordActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.glass_login_activity_modify_password

    override fun initUIData() {
        // below the status bar, as ModifyPasswordActivity puts the back arrow of this layout
        BarUtils.addMarginTopEqualStatusBarHeight(iv_back)
        iv_back.setOnClickListener { finish() }
        tv_sub_title.text = "找回密码"
        supportFragmentManager.beginTransaction().replace(R.id.fly_container, SetPasswordFragment.newMobileInstance(
            SetPasswordFragment.PAGE_TYPE_CHANGE_PASSWORD, intent.getStringExtra("extra_area"), intent.getStringExtra("extra_mobile")
        )).commitNow()
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}
