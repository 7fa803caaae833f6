/*
 * Reads extra_id through ARouter, then sends a forward request through the view model each time
 * the forward text is tapped. It closes once the view model's forwardResult emits. Injection runs
 * before the click listener is set, and the listener reads extra_id only when tapped, so each
 * request carries the injected value.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.ForwardDeclareParams
import com.bravarex.glass.module_home.mvvm.viewmodel.home.ForwardDeclareModel
import com.bravarex.glass.module_home.popupwindow.DeclareShowStatusPopupWindow

/**
 * 转发声明: forwards the declare extra_id with the words typed, in public.
 */
@Route(path = "/glass_module_home/forward_declare", extras = 103)
class ForwardDeclareActivity : BaseActivity() {

    /**
     * Filled by the ARouter inject call in initUIData from the extra of the same name.
     */
    @Autowired
    @JvmField
    var extra_id: String = ""

    /**
     * Built lazily on first use, either by the observe call in subscribeUI or by the first tap,
     * and scoped to this activity.
     */
    private val viewModel: ForwardDeclareModel by lazy {
        ViewModelProviders.of(this).get(ForwardDeclareModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_forward_declare

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_forward).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            // Besides the id and the trimmed text, the params carry two zeros and the public open
            // status. Empty content is sent as it is, because nothing here checks it.
            viewModel.forwardDeclare(ForwardDeclareParams(extra_id, content, 0, DeclareShowStatusPopupWindow.OPEN_STATUS_PUBLIC, 0))
        }
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
        // Any emitted value counts as success: the toast shows and the screen closes, without the
        // value being looked at.
        viewModel.forwardResult.observe(this, Observer {
            XToast.showById(R.string.glass_home_forward_success)
            finish()
        })
    }

    override fun onRetryUI() {
    }
}
