/*
 * Hosts the identity verification screen. In subscribeUI it asks AuthModel for the current status
 * and fills fl_container with one of two fragments: the success view when ifAuth is 1, or the
 * domestic verification form otherwise. A tagged RxBus event carrying an AuthStatusBean also
 * switches to the success view and marks the cached MyInfoBean in Hawk as verified. The logout tag
 * simply closes the screen. Activity results are forwarded to whichever fragment currently sits in
 * the container.
 */
package com.bravarex.glass.module_auth.mvvm.view.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_auth.R
import com.bravarex.glass.module_auth.mvvm.model.data.response.AuthStatusBean
import com.bravarex.glass.module_auth.mvvm.viewmodel.AuthModel
import com.orhanobut.hawk.Hawk

/**
 * 认证中心
 */
@Route(path = "/glass_module_auth/auth", extras = 101)
class AuthActivity : BaseActivity() {

    /**
     * Lazily resolved, so the ViewModel is scoped to this activity and survives configuration
     * changes; it is first touched in subscribeUI.
     */
    private val viewModel: AuthModel by lazy {
        ViewModelProviders.of(this).get(AuthModel::class.java)
    }

    companion object {
        /**
         * Whatever posts to this tag must send an AuthStatusBean, because the subscriber below is
         * typed to that payload.
         */
        const val RXBUS_TAG_AUTH_SUCCESS = "rxbus_tag_auth_success"
    }

    override fun getLayoutId(): Int = R.layout.glass_auth_activity_auth

    override fun initUIData() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment currently in fl_container receives the result, and nothing is
        // delivered when the container is empty.
        supportFragmentManager.findFragmentById(R.id.fl_container)?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onRetryUI() {

    }

    override fun onDestroy() {
        // Releases both tagged subscriptions that subscribeUI registered against this activity.
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun subscribeUI() {

        // 退出登录
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_out", object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                finish()
            }
        })

        // 认证成功
        RxBus.getDefault().subscribeWithTag(this,
            RXBUS_TAG_AUTH_SUCCESS, object : RxBus.Callback<AuthStatusBean>() {
                override fun onEvent(authStatusBean: AuthStatusBean) {

                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, AuthSuccessFragment.newInstance(authStatusBean))
                        .commit()

                    // The cached profile is read and written back under the same class-name key,
                    // so the stored copy reports the user as verified without a new fetch.
                    val bean = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
                    val key = MyInfoBean::class.java.name
                    Hawk.put(key, bean?.apply {
                        userInfo.setIsAuth(1)
                    })
                }
            })

        // 监听认证状态
        viewModel.authStatusLiveData.observe(this, Observer {
            // A null emission is ignored, leaving the container unchanged.
            it?.apply {
                if (ifAuth == 1) {
                    // 认证成功
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, AuthSuccessFragment.newInstance(it))
                        .commit()
                } else {
                    // 未认证，展示国内认证
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, AuthDomesticFragment.newInstance())
                        .commit()
                }
            }
        })

        viewModel.getAuthStatus()

    }


}
