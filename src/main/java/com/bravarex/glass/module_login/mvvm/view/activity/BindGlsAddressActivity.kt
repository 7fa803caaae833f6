/*
 * Lets the user bind or unbind a GLS address for the profile cached in Hawk under MyInfoBean's
 * class name. initUIData reads that bean and picks the mode from whether userInfo.glsAddress is
 * empty. The click handler repeats the same check to call unbind or bind on BindAddressRepository.
 * Afterwards the bean is written back under the same key, so later cache reads see the new
 * address, and the page closes.
 */
package com.bravarex.glass.module_login.mvvm.view.activity

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.mvvm.model.repository.BindAddressRepository
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.glass_login_activity_bind_address.*

/**
 * 绑定GLS地址的页面
 */
@Route(path = "/glass_module_login/bind_address", extras = 101)
class BindGlsAddressActivity:
    BaseActivity() {

    private val layoutId = R.layout.glass_login_activity_bind_address
    override fun getLayoutId(): Int = layoutId
    // Holds the cached profile loaded in initUIData. When it is null, no mode label is set and the
    // confirm click does nothing.
    var myInfoBean: MyInfoBean? = null

    override fun initUIData() {
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.addMarginTopEqualStatusBarHeight(iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        myInfoBean = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name) as MyInfoBean?
        myInfoBean?.let {
            // Example: a cached glsAddress of "abc" shows the unbind label with the field locked
            // to "abc". An empty one leaves the field editable for a new address.
            if (!TextUtils.isEmpty(it.userInfo.glsAddress)) {
                bindAddress.text = "解绑"
                et_bind_address.setText(it.userInfo.glsAddress)
                et_bind_address.isEnabled = false
            } else {
                bindAddress.text = "确定"
                et_bind_address.isEnabled = true
            }
        }
    }

    override fun subscribeUI() {
        layout_determine.setOnClickListener{
            myInfoBean?.let { bean ->
                if (!TextUtils.isEmpty(bean.userInfo.glsAddress)) {
                    launchGlobal {
                        BindAddressRepository.unbindAddress().parseData
                        // The address is cleared only after unbindAddress returns and parseData is
                        // read. If either of those throws, the cache keeps the old address.
                        bean.userInfo.glsAddress = ""
                        Hawk.put(MyInfoBean::class.java.name, bean)
                        XToast.showMessage("解绑成功")
                        finish()
                    }
                } else {
                    launchGlobal {
                        val glsAddress = et_bind_address.text.toString().trim()
                        BindAddressRepository.bindAddress(glsAddress).parseData
                        bean.userInfo.glsAddress = et_bind_address.text.toString().trim()
                        Hawk.put(MyInfoBean::class.java.name, bean)
                        XToast.showMessage("绑定成功")
                        finish()
                    }
                }
            }
        }
    }

    override fun onRetryUI() {

    }

}
