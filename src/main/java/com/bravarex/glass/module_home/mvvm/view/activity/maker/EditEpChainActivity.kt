/*
 * Shows an enterprise's progress through a fixed six-step list and lets the owner submit a new
 * step number for review. initUIData reads the extras, clears every step time and asks the view
 * model to load progress. The loaded statuses fill in step times and rebuild the list. The right
 * title button opens a dialog whose number must lie in 1..6 before editChainProcess is called. A
 * successful edit only shows a toast through SubmitSuccessObserver.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.Loading
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.ChainStatus
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import java.io.Serializable
import java.text.SimpleDateFormat

class EditEpChainActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(MakerSpaceModel::class.java) }

    private var isSelf = false  // 是否查看自己的企业
    private var enterpriseId = ""

    /**
     * One step: its 1-based number, its label, and its completion time in epoch millis, where 0
     * means not done.
     */
    data class ChainProcess(val process: Int, val desc: String, var time: Long = 0L): Serializable

    companion object {
        /**
         * Held in the companion, so one list is shared by every instance and mutated in place;
         * times from an earlier screen stay until initUIData resets them.
         */
        private val chainData = listOf(
            ChainProcess(1, "确定实施基于区块链的解决方案"),
            ChainProcess(2, "研究借鉴实际用例"),
            ChainProcess(3, "开发POC"),
            ChainProcess(4, "确定使用的区块链网络类型"),
            ChainProcess(5, "确定最终用户"),
            ChainProcess(6, "完成链改")
        )

        /**
         * Number of defined steps, 6, available without an instance.
         */
        fun getChainCount() = chainData.size
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_edit_ep_chain
    }

    override fun initUIData() {
        isSelf = intent.getBooleanExtra("isSelf", false)
        enterpriseId = intent.getStringExtra("enterpriseId") ?: ""

        // Clears times left in the shared list by a previous enterprise before this one's data
        // loads.
        chainData.forEach {
            it.time = 0
        }
        // Before data arrives only the owner sees the edit button; the progress observer narrows
        // this further.
        findViewById<CustomTopTitleBar>(R.id.title_bar).setRightVisible(isSelf)
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(View.OnClickListener {
            finish()
        })
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnRightClickListener(View.OnClickListener {
            val chainView = LayoutInflater.from(this).inflate(R.layout.glass_home_view_enterprise_chain_dialog, null)
            val et_chain = chainView.findViewById<EditText>(R.id.et_chain)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, set because inflating with
            // a null parent leaves the view with no layout params.
            chainView.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)

            AlertUtils.createWithTitleContentButtons(this, "修改链改进程", chainView, "提交审核", "取消", View.OnClickListener {
                val chain = et_chain.text.toString().trim()
                if(chain.isEmpty()) {
                    XToast.showMessage("请输入链改进程序号")
                } else if(1 <= (chain.toIntOrNull() ?: 0) && chainData.size >= (chain.toIntOrNull() ?: 0)) {
                    // The check above already proved the text parses, so toInt cannot throw here.
                    viewModel.editChainProcess(enterpriseId, chain.toInt())
                } else {
                    XToast.showMessage("请输入1-${chainData.size}之间的序号")
                }
            }, CancelClickListener)

        })

        // The result arrives through chainProcessLiveData, whose observer builds the list.
        viewModel.loadChainProcess(enterpriseId)

    }

    private fun showChainList() {
        // A new adapter is created on every load and reads the shared chainData directly.
        findViewById<RecyclerView>(R.id.rv_chain).adapter = object : CommonAdapter<ChainProcess>(this, R.layout.glass_home_item_ep_chain, chainData) {
            @SuppressLint("SimpleDateFormat")
            override fun convert(holder: ViewHolder, t: ChainProcess, position: Int) {
                // The first row gets the head image and later rows get the connecting line.
                if(position == 0) {
                    holder.getView<ImageView>(R.id.iv_line).setImageResource(R.drawable.glass_home_chain_process_head)
                } else {
                    holder.getView<ImageView>(R.id.iv_line).setImageResource(R.drawable.glass_home_chain_process_line)
                }

                // Even positions lay out left-to-right and odd ones right-to-left, so the steps
                // alternate sides.
                if(position % 2 == 0) {
                    holder.itemView.layoutDirection = View.LAYOUT_DIRECTION_LTR

                } else {
                    holder.itemView.layoutDirection = View.LAYOUT_DIRECTION_RTL

                }
                // A literal 0 is prepended, so steps 1..6 show as 01..06.
                holder.setText(R.id.tv_process, "0${t.process}")
                holder.setText(R.id.tv_desc, t.desc)
                // 0 shows as pending; any other value is formatted as a date in the device's
                // default time zone.
                if(t.time == 0L) {
                    holder.setText(R.id.tv_time, "待完成")
                } else {
                    holder.setText(R.id.tv_time, SimpleDateFormat("yyyy-MM-dd").format(t.time))
                }

                // Selected state marks completed steps so the layout can style them differently.
                holder.getView<View>(R.id.tv_process).isSelected = t.time != 0L
                holder.getView<View>(R.id.tv_desc).isSelected = t.time != 0L
                holder.getView<View>(R.id.tv_time).isSelected = t.time != 0L

            }
        }
    }

    override fun subscribeUI() {
        viewModel.loading.observe(this, object: Observer<Loading> {
            override fun onChanged(t: Loading) {
                setupLoading(t)
            }
        })

        viewModel.chainProcessLiveData.observe(this, object: Observer<List<ChainStatus>> {
            override fun onChanged(t: List<ChainStatus>) {
                t.forEach {
                    // Statuses outside 1..6 are skipped; for example, process 3 writes
                    // chainData[2].
                    if(chainData.size > (it.process - 1) && it.process - 1 >= 0) {
                        chainData[it.process - 1].time = it.time
                    }

                }
                // Compares the number of returned statuses, not distinct steps, with 6, and hides
                // editing once they match.
                findViewById<CustomTopTitleBar>(R.id.title_bar).setRightVisible(isSelf && t.size != chainData.size)
                showChainList()
            }
        })
        // A successful edit only toasts; progress is not reloaded here.
        viewModel.editChainLiveData.observe(this, SubmitSuccessObserver)
    }

    override fun onRetryUI() {
    }
}
