/*
 * Reads the record id from extra_id, asks the view model for that record, and fills the text views
 * when its LiveData delivers the record.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetAssetRecordItemParams
import com.bravarex.glass.module_account.mvvm.viewmodel.MyRecordDetailModel
import kotlinx.android.synthetic.main.glass_account_activity_my_record_detail.*

/**
 * One asset record (extra_id): amount, type and status, the other address, fee, id and times.
 */
@Route(path = "/glass_module_account/asset_record_detail", extras = 101)
class MyRecordDetailActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(MyRecordDetailModel::class.java) }

    override fun getLayoutId() = R.layout.glass_account_activity_my_record_detail

    override fun initUIData() {
        title_bar.onLeftClickListener = View.OnClickListener { finish() }
    }

    override fun subscribeUI() {
        viewModel.assetRecordDetail.observe(this, Observer { item ->
            item ?: return@Observer
            tv_amount.text = item.amount
            // the same colours as the record list: red where the record's change is 1
            tv_amount.setTextColor(Color.parseColor(if (item.change == 1) "#F73737" else "#030303"))
            // Type and status are joined with no separator.
            tv_type.text = String.format("%s%s", item.type, item.status)
            tv_address.text = item.otherAddr
            // A missing fee, create time or finish time shows as an empty value after its label.
            tv_fee.text = "${getString(R.string.glass_account_record_fee)}：${item.fee ?: ""}"
            tv_record_id.text = "${getString(R.string.glass_account_record_id)}：${item.fbAssetRecordId}"
            tv_create_time.text = "${getString(R.string.glass_account_record_create_time)}：${item.createTime ?: ""}"
            tv_finish_time.text = "${getString(R.string.glass_account_record_finish_time)}：${item.finishTime ?: ""}"
        })
        // Without extra_id, the request is sent with an empty id.
        viewModel.requestAssetRecordDetail(GetAssetRecordItemParams(intent.getStringExtra("extra_id") ?: ""))
    }

    // No retry action on this screen.
    override fun onRetryUI() {
    }
}
