/*
 * Shows one member's eye-check profiles in a paged, pull-to-refresh list and opens screens for the
 * detail, creation, statistics and upload of those profiles. The member comes in as a serializable
 * intent extra. Each load asks MyEyeViewModel for one page, keyed by the member's eyeId and a
 * cursor held in timeStamp, and the page comes back through profileListResult into handleResult.
 * An empty cursor means the first page, so the shown list is replaced rather than appended. After
 * any non-empty result the cursor moves to the last profile's checkTime, so the next load-more
 * continues from there.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeMember
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeProfile
import com.bravarex.glass.module_home.mvvm.viewmodel.eye.MyEyeViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.glass_home_activity_member_profile.*
import java.io.Serializable
import java.text.SimpleDateFormat

/**
 * 验光档案列表界面
 *
 */
class ProfileListActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code for the create-profile screen, matched in onActivityResult; other classes
         * read it through getRequestAddProfile.
         */
        private var REQUEST_ADD_PROFILE = 100
        fun getRequestAddProfile(): Int {
            return REQUEST_ADD_PROFILE
        }
    }

    private val viewModel: MyEyeViewModel by lazy { ViewModelProvider(this)[MyEyeViewModel::class.java] }
    private var member: EyeMember? = null
    private val profiles: ArrayList<EyeProfile> = arrayListOf()
    /**
     * Paging cursor: empty means start from the first page; otherwise it holds the checkTime of
     * the last profile already in the list.
     */
    private var timeStamp: String = ""

    /**
     * Turns checkTime, parsed as epoch milliseconds, into a yyyy-MM-dd date in the device's
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * A null list is treated as a failed request: the shown profiles stay, the empty view is
     * re-evaluated, and refresh or load-more is finished as failed.
     */
    private fun handleResult(list: List<EyeProfile>?) {
        list?.let {
            // Clearing only on the first page lets a load-more page append to what is already
            // shown.
            if (timeStamp.isEmpty()) {
                profiles.clear()
            }
            // Ten is taken as the page size: a page of 7 marks no more data, while a page of
            // exactly 10 allows another load-more, which may return 0 items and then mark no more
            // data.
            if (list.size < 10) {
                refresh_layout.finishRefresh(true)
                refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                refresh_layout.finishRefresh(true)
                refresh_layout.finishLoadMore(true)
            }
            profiles.addAll(list)
            rv_profile.adapter?.notifyDataSetChanged()
            if (profiles.isEmpty()) {
                rv_profile.visibility = View.GONE
                upload_chain.visibility = View.GONE
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                // Advances the cursor so the next onLoadMore requests the page after this profile.
                timeStamp = profiles.last().checkTime
                ll_empty_tips.visibility = View.GONE
                rv_profile.visibility = View.VISIBLE
                upload_chain.visibility = View.VISIBLE
            }
        } ?: run {
            // Mirrors the success branch so the screen still shows the right view after a failed
            // reload.
            if (profiles.isEmpty()) {
                rv_profile.visibility = View.GONE
                upload_chain.visibility = View.GONE
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                timeStamp = profiles.last().checkTime
                ll_empty_tips.visibility = View.GONE
                rv_profile.visibility = View.VISIBLE
                upload_chain.visibility = View.VISIBLE
            }
            refresh_layout.finishRefresh(false)
            refresh_layout.finishLoadMore(false)
        }
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_member_profile

    override fun initUIData() {
        // If the extra is missing, member stays null and every request below falls back to an
        // empty eyeId.
        member = intent.getSerializableExtra("member") as? EyeMember
        title_bar.setOnLeftClickListener {
            finish()
        }
        rv_profile.addItemDecoration(RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 13f, Color.parseColor("#EEF2F4")))
        // The adapter shares the profiles list, so changing it and calling notifyDataSetChanged
        // updates the rows.
        rv_profile.adapter = object : CommonAdapter<EyeProfile>(this, R.layout.glass_home_item_eye_profile, profiles) {
            override fun convert(holder: ViewHolder, t: EyeProfile, position: Int) {
                // Name, gender and age come from the member, so they are the same on every row; a
                // sex of 1 shows male, and any other value, null included, shows female.
                holder.setText(R.id.tv_name, member?.name)
                holder.setText(R.id.tv_gender, if (member?.sex == 1) "男" else "女")
                holder.setText(R.id.tv_age, "${member?.age}岁")
                // checkTime must be a numeric string; any other text makes toLong throw.
                holder.setText(R.id.tv_date, dateFormat.format(t.checkTime.toLong()))
                val hospitalName = t.checkHospital
                if (hospitalName.isEmpty()) {
                    holder.setVisible(R.id.tv_hospital, false)
                } else {
                    holder.setVisible(R.id.tv_hospital,true)
                    holder.setText(R.id.tv_hospital, hospitalName)
                }
                if (t.checkDoctor.isEmpty()) {
                    holder.setVisible(R.id.ll_doctor, false)
                } else {
                    holder.setVisible(R.id.ll_doctor,true)
                    holder.setText(R.id.tv_doctor, t.checkDoctor)
                }
                // Type 0 hides the glasses label; types 1 to 4 map to a wearing status; any other
                // type shows an empty label.
                if(t.type == 0){
                    holder.setVisible(R.id.tv_glass, false)
                } else {
                    val str = when(t.type){
                        1 -> "不戴镜"
                        2 -> "戴框架眼镜"
                        3 -> "戴角膜塑形镜"
                        4 -> "戴隐形眼镜"
                        else -> ""
                    }
                    holder.setText(R.id.tv_glass,str)
                    holder.setVisible(R.id.tv_glass,true)
                }
            }
        }
        (rv_profile.adapter as CommonAdapter<EyeProfile>?)?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // mapOf with several pairs returns a LinkedHashMap, which is Serializable, so the
                // cast below succeeds.
                val basicInfo = mapOf(
                        "memberId" to profiles[position].eyeId,
                        "date" to profiles[position].checkTime.toLong(),
                        "doctor" to profiles[position].checkDoctor,
                        "hospital" to profiles[position].checkHospital,
                        "glassStatus" to profiles[position].type)
                startActivity(Intent(this@ProfileListActivity, CheckDataActivity::class.java)
                        .putExtra("recordId",profiles[position].recordId)
                        .putExtra("basicInfo",basicInfo as Serializable))
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })
        // Refresh resets the cursor to reload from the first page, while load-more reuses the
        // cursor that handleResult last set.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                timeStamp = ""
                viewModel.loadProfileList(member?.eyeId ?: "", timeStamp)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadProfileList(member?.eyeId ?: "", timeStamp)
            }

        })
        // First load, with an empty cursor.
        viewModel.loadProfileList(member?.eyeId ?: "", timeStamp)
    }

    override fun subscribeUI() {
        new_profile.setOnClickListener(this)
        statistics.setOnClickListener(this)
        upload_chain.setOnClickListener(this)
        viewModel.loading.observe(this, Observer { setupLoading(it) })
        viewModel.profileListResult.observe(this, Observer { handleResult(it) })
        // The success toast appears on every emission, whatever value is emitted.
        viewModel.allChainResult.observe(this,Observer {
            XToast.showMessage("一键上链成功")
        })
    }

    override fun onRetryUI() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.new_profile -> {
                startActivityForResult(
                        Intent(this, NewProfileActivity::class.java)
                                .putExtra("memberId", member?.eyeId),
                        REQUEST_ADD_PROFILE)
            }
            R.id.statistics -> {
                startActivity(
                        Intent(this, EyeStatisticsActivity::class.java)
                                .putExtra("memberId", member?.eyeId))
            }
            R.id.upload_chain ->{
                viewModel.uploadChainAll(member?.eyeId ?: "")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed save on the create screen triggers a reload, and it restarts from the
        // first page so the new profile is included.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_PROFILE) {
            timeStamp = ""
            viewModel.loadProfileList(member?.eyeId ?: "", timeStamp)
        }
    }
}
