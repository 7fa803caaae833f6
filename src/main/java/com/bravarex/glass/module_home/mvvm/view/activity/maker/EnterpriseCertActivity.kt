/*
 * Shows an enterprise's qualification details taken from a serialized EnterpriseDetail extra:
 * name, legal representative, license and validity text, plus a divided list of certificate images
 * loaded with Glide. initUIData reads the extra and attaches an adapter over the empty certList.
 * subscribeUI then fills the text views, appends the certificate sources and notifies the adapter,
 * so it relies on initUIData having run first.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail

/**
 * @Description 创客企业资格证书
 */
class EnterpriseCertActivity : BaseActivity() {
    private val certList = arrayListOf<String>()
    /**
     * Null when the extra is absent, in which case the text fields and the image list stay empty.
     */
    private var enterpriseDetail: EnterpriseDetail? = null

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_enterprise_cert
    }

    override fun initUIData() {
        // The cast is to a nullable type, so an absent extra gives null, while an extra of any
        // other type throws ClassCastException.
        enterpriseDetail = intent.getSerializableExtra("enterpriseDetail") as EnterpriseDetail?
        val recyclerView = findViewById<RecyclerView>(R.id.rv_cert).apply {
            addItemDecoration(RecyclerViewDivider(this@EnterpriseCertActivity, LinearLayoutManager.HORIZONTAL, 19f, Color.parseColor("#FFFFFF")))
        }
        recyclerView.adapter = object : CommonAdapter<String>(
            this@EnterpriseCertActivity, R.layout.glass_home_item_maker_cert, certList
        ) {
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                // The item layout also carries upload and delete controls. Here only the image
                // container is shown and those controls are hidden, so each item is display-only.
                holder.setVisible(R.id.fl_content, true)
                holder.setVisible(R.id.ll_upload, false)
                holder.setVisible(R.id.delete, false)
                // Each string is handed to Glide as the image source for its row.
                Glide.with(this@EnterpriseCertActivity).load(t).into(holder.getView<ImageView>(R.id.iv_cert))
            }
        }
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        enterpriseDetail?.apply {
            findViewById<TextView>(R.id.ep_name).text = enterpriseName
            findViewById<TextView>(R.id.ep_legal_person).text = legalRepresentative
            findViewById<TextView>(R.id.ep_license).text = licenseKey
            findViewById<TextView>(R.id.ep_validity).text = validTime
            // The adapter reads certList, so the images appear only after the notify that follows.
            certList.addAll(qualificationCertificate)
            findViewById<RecyclerView>(R.id.rv_cert).adapter?.notifyDataSetChanged()
        }
    }

    override fun onRetryUI() {
    }
}
