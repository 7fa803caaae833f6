/*
 * Shows either a change-password or a set-password form for the stored account, depending on what
 * the server reports. The area and account saved in Hawk are sent in a login-info check. When a
 * result comes back, the subtitle is set and the matching fragment is placed in the container. The
 * running check is cancelled when the screen is destroyed, and activity results are passed on to
 * whichever fragment was created.
 */
package com.bravarex.glass.module_login.mvvm.view.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckAccountLoginInfoParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckAccountLoginInfoBean
import com.bravarex.glass.module_login.mvvm.model.repository.RegisterAndLoginRepository
import com.bravarex.glass.module_login.mvvm.view.fragment.ModifyPasswordFragment
import com.bravarex.glass.module_login.mvvm.view.fragment.SetPasswordFragment
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.glass_login_activity_modify_password.*
import kotlinx.coroutines.Job

@Route(path = "/glass_module_login/modify_password", extras = 101)
class ModifyPasswordActivity : BaseActivity() {

    private lateinit var mobileModifyPasswordFragment: Fragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The property is lateinit and is only set inside the check callback, so the result is
        // forwarded only once the fragment has been assigned.
        if (::mobileModifyPasswordFragment.isInitialized) {
            mobileModifyPasswordFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Kept so onDestroy can cancel the check if the screen closes before the response arrives.
     */
    private var checkAccountLoginInfoJob: Job? = null

    override fun getLayoutId() = R.layout.glass_login_activity_modify_password

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        // Colour 0 makes the status bar fully transparent, so the back button gets a top margin
        // equal to the status bar height to stay below it.
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.addMarginTopEqualStatusBarHeight(iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        // Both values are read from keys written elsewhere and passed unchanged to the check
        // request and to the chosen fragment.
        val area = Hawk.get<String>("hawk_key_area")
        val account = Hawk.get<String>("hawk_key_account")

        // The first block shows a failure toast and the second runs the request, so any failure
        // leaves the container empty.
        checkAccountLoginInfoJob = launchGlobal({
            XToast.showById(R.string.glass_login_fail_get_status_set_password)
        }) {
            val result: CheckAccountLoginInfoBean? =
                RegisterAndLoginRepository.checkAccountLoginInfo(CheckAccountLoginInfoParams(area, account)).parseData
            // A null parsed result does nothing, so no subtitle is set, no fragment is shown and
            // activity results are not forwarded.
            result?.let {
                // Only the value 1 means a password already exists; any other value, including 0,
                // leads to the set-password form.
                if (it.setPassword == 1) {
                    tv_sub_title.text = "修改登录密码"
                    mobileModifyPasswordFragment = ModifyPasswordFragment.newInstance(area, account)
                } else {
                    tv_sub_title.text = "设置密码"
                    mobileModifyPasswordFragment = SetPasswordFragment.newMobileInstance(4, area, account)
                }

                val transaction = supportFragmentManager.beginTransaction()
                // Allowing state loss lets the commit go through even if the response arrives
                // after the activity state was saved.
                transaction.replace(R.id.fly_container, mobileModifyPasswordFragment).commitAllowingStateLoss()
            }
        }
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }

    override fun onDestroy() {
        checkAccountLoginInfoJob?.cancel()
        super.onDestroy()
    }

}
