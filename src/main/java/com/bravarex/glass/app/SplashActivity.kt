/*
 * Runs the launch screen: it wipes stored data when an older storage version is recorded, asks for
 * consent on first start, then moves to home. Navigation is driven by the view model's live data,
 * which fires after a short delay; the observer routes to home and finishes this activity once
 * routing arrives. Consent is kept under a storage flag, so declining shows the dialog again on a
 * later launch.
 */
package com.bravarex.glass.app

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.orhanobut.hawk.Hawk
import com.umeng.commonsdk.UMConfigure

class SplashActivity : BaseActivity() {
    private var layoutId: Int = 0

    override fun getLayoutId() = layoutId

    private val viewModel: SplashModel by lazy {
        ViewModelProviders.of(this).get(SplashModel::class.java)
    }

    override fun initUIData() {
        BarUtils.setStatusBarColor(this, 0x00000000)
        BarUtils.setStatusBarLightMode(this, true)
        // A first run reads the default 0, which is not below -1, so the wipe runs only for a
        // stored code below -1.
        val hawkCurrentVersionCode = Hawk.get(HAWK_KEY_CURRENT_VERSION_CODE, 0)
        if (hawkCurrentVersionCode < VERSION_CODE_DELELE_ALL_HAWK_DATA) {
            Hawk.deleteAll()
        }
        Hawk.put(HAWK_KEY_CURRENT_VERSION_CODE, AppUtils.getAppVersionCode())
    }

    override fun onRetryUI() {

    }

    /**
     * Cancelling the job drops a pending delay, so home is not opened after this activity is gone.
     * A recreated activity keeps the same model, so its job runs on.
     */
    override fun onDestroy() {
        if (!isChangingConfigurations) {
            viewModel.job.cancel()
        }
        super.onDestroy()
    }

    @SuppressLint("WrongConstant", "CheckResult")
    override fun subscribeUI() {

        // The observer is registered before any delay starts, so the later null value reaches it;
        // live data delivers a null value too.
        viewModel.liveData.observe(this, Observer {
            ARouter.getInstance()
                .build("/glass_app/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .navigation(this, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
        })

        if (Hawk.get(FIRST_STARTUP, true)) {
            // Only agreement clears the flag, reports consent to the analytics SDK and runs
            // lazyInit; both answers still lead to home.
            FirstStartUpDialog({
                Hawk.put(FIRST_STARTUP, false)
                UMConfigure.submitPolicyGrantResult(this, true)
                (application as GlassApplication).lazyInit()
                viewModel.gotoHomeActivity()
            }, {
                Hawk.put(FIRST_STARTUP, true)
                UMConfigure.submitPolicyGrantResult(this, false)
                viewModel.gotoHomeActivity()
            }).show(supportFragmentManager, FirstStartUpDialog::class.java.simpleName)
        } else {
            viewModel.gotoHomeActivity()
        }
    }

    companion object {
        const val FIRST_STARTUP = "first_startup"
        private const val HAWK_KEY_CURRENT_VERSION_CODE = "hawk_key_current_version_code"
        private const val VERSION_CODE_DELELE_ALL_HAWK_DATA = -1
    }
}
