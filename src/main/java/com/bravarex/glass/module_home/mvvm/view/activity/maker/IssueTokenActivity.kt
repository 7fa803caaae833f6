/*
 * Collects the fields of a token issue request for one enterprise, checks them and submits them
 * through MakerSpaceModel.issueToken. The enterpriseId comes from the launching intent and is sent
 * unchanged. Once the model posts to issueTokenLiveData, the screen shows a toast, calls dismiss
 * and finishes.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.IssueTokenParams
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel

class IssueTokenActivity : BaseActivity(){

    private val viewModel by lazy { ViewModelProvider(this).get(MakerSpaceModel::class.java) }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_issue_token

    /**
     * Stays empty when the intent carries no enterpriseId extra.
     */
    private var enterpriseId = ""

    private fun issueParams(): IssueTokenParams{
        return IssueTokenParams(
            enterpriseId,
            findViewById<EditText>(R.id.et_address).text.toString().trim(),
            findViewById<EditText>(R.id.et_intro).text.toString().trim(),
            findViewById<EditText>(R.id.et_short).text.toString().trim(),
            findViewById<EditText>(R.id.et_total).text.toString().trim(),
            findViewById<EditText>(R.id.et_amount).text.toString().trim().toDouble(),
            findViewById<EditText>(R.id.et_total_cn).text.toString().trim()
        )
    }
    override fun initUIData() {
        enterpriseId = intent.getStringExtra("enterpriseId")?:""
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
    }

    override fun subscribeUI() {
        // Any value posted counts as success; the payload is not inspected.
        viewModel.issueTokenLiveData.observe(this@IssueTokenActivity, Observer {
            XToast.showMessage("成功提交发行Token申请")
            dismiss()
            finish()
        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Checks run in this order and report only the first empty field. It differs from the
            // parameter order in issueParams.
            when{
                findViewById<EditText>(R.id.et_short).text.toString().trim().isEmpty() -> {
                    XToast.showMessage("Token简称不能为空")
                }
                findViewById<EditText>(R.id.et_total).text.toString().trim().isEmpty() -> {
                    XToast.showMessage("Token全称不能为空")
                }
                findViewById<EditText>(R.id.et_total_cn).text.toString().trim().isEmpty() -> {
                    XToast.showMessage("Token中文名不能为空")
                }
                findViewById<EditText>(R.id.et_amount).text.toString().trim().isEmpty() -> {
                    XToast.showMessage("发行数量不能为空")
                }
                // Runs after the empty check, so this branch only sees text that fails to parse,
                // for example "abc"; "1e3" passes and is sent as 1000.0.
                findViewById<EditText>(R.id.et_amount).text.toString().trim().toDoubleOrNull() == null -> {
                    XToast.showMessage("发行数量格式不正确")
                }
                findViewById<EditText>(R.id.et_address).text.toString().trim().isEmpty() -> {
                    XToast.showMessage("接收地址不能为空")
                }
                findViewById<EditText>(R.id.et_intro).text.toString().trim().isEmpty() -> {
                    XToast.showMessage("Token简介不能为空")
                }
                else ->{
                    // Reached only when every field is non-empty after trimming and the amount
                    // parses as a Double.
                    viewModel.issueToken(issueParams())
                }
            }
        }
    }

    override fun onRetryUI() { }
}
