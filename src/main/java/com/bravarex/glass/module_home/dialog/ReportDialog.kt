/*
 * Content report dialog with five check boxes, collected in layout order, each standing for a
 * reason. The left button turns the checked boxes into a comma-separated list of their 1-based
 * positions. A non-empty list is sent with the content id and the constructor's reportType through
 * ReportRepository, and the dialog closes at once without waiting for the response. The right
 * button only closes it.
 */
package com.bravarex.glass.module_home.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDialog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ReportContentParams
import com.bravarex.glass.module_home.mvvm.model.repository.ReportRepository
import kotlinx.android.synthetic.main.glass_home_dialog_report.*

/**
 * 内容举报
 */
class ReportDialog(context: Context, private val id: String, private val reportType: Int) : AppCompatDialog(context), View.OnClickListener {

    // List order fixes each reason's number: the box at position i is sent as i + 1.
    private val mCheckBoxList: MutableList<CheckBox> = ArrayList()

    init {
        // Makes the window itself transparent so only the layout's own background shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Must run before the synthetic report_checkbox_* and button references below, which look
        // up views in this content.
        setContentView(R.layout.glass_home_dialog_report)

        mCheckBoxList.add(report_checkbox_1)
        mCheckBoxList.add(report_checkbox_2)
        mCheckBoxList.add(report_checkbox_3)
        mCheckBoxList.add(report_checkbox_4)
        mCheckBoxList.add(report_checkbox_5)
        for ((index, checkBox) in mCheckBoxList.withIndex()) {
            checkBox.setTag(checkBox.id, index)
        }

        dialog_button_left.setOnClickListener(this)
        dialog_button_right.setOnClickListener(this)
    }

    /**
     * 返回被选中的举报类型
     */
    private fun getSelectType(): String {
        val stringBuilder = StringBuilder()
        for (i in mCheckBoxList.indices) {
            val checkBox: CheckBox = mCheckBoxList[i]

            if (checkBox.isChecked) {
                // Example: with boxes 1, 3 and 5 checked the loop yields "1,3,5"; with none
                // checked it returns "".
                val index = (i + 1).toString()

                // The comma goes before every entry except the first, so the result has no leading
                // or trailing separator.
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(index)
            }
        }

        return stringBuilder.toString()
    }

    private fun requestReport(declareId: String, reportType: String, type: Int) {
        // The success toast follows parseData, so it shows only if that read does not throw; by
        // then the dialog may already be dismissed.
        launchGlobal {
            ReportRepository.reportContent(ReportContentParams(declareId, reportType, type)).parseData
            XToast.showById(R.string.glass_home_declare_report_submit_success)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_button_left -> {

                val selectType = getSelectType()
                if (!TextUtils.isEmpty(selectType)) {
                    // The selected reasons fill the reportType String parameter, while the
                    // constructor's Int reportType goes into type.
                    requestReport(id, selectType, reportType)
                    // The dialog is dismissed right after the request is launched, not after it
                    // completes.
                    dismiss()
                } else {
                    XToast.showById(R.string.glass_home_declare_please_choose_report_reason)
                }
            }
            R.id.dialog_button_right -> {
                dismiss()
            }
        }
    }

}
