/*
 * Shows a full-width popup, 315dp high, where the user picks one of three record types and the
 * choice goes to the listener as code 1, 2 or 3. The constructor runs initView, which inflates the
 * layout, wires every button and preselects the one that matches the given type. Showing the popup
 * through either overridden show method dims the top activity to 40% opacity. Every dismissal
 * restores it to full opacity, whether it comes from a type button or the cancel icon.
 */
package com.bravarex.glass.module_account.popwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.ext.dp2px
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_account.R

class AssetRecordTypeChoosePopupWindow(val context: Context, val type: Int, val onTypeChooseListener: OnTypeChooseListener) : PopupWindow() {

    init {
        initView()
        setEvent()
    }

    // Dims (or restores) the top activity's window behind the popup
    private fun alphaWindow(alpha: Float) {
        ActivityUtils.getTopActivity().window.also {
            val attributes: WindowManager.LayoutParams = it.attributes
            attributes.alpha = alpha
            it.attributes = attributes
        }
    }

    @SuppressLint("WrongConstant")
    private fun setEvent() {

    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.glass_account_popupwindow_asset_record_type_choose,
                null)
        contentView = view
        width = ScreenUtils.getScreenWidth(context)
        height = context.dp2px(315f)
        // The transparent drawable lets the layout's own background show through.
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable, so the popup takes key input such as back.
        isFocusable = true
        update()
        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener { dismiss() }
        val allButton = view.findViewById<TextView>(R.id.tv_all)
        val rechargeButton = view.findViewById<TextView>(R.id.tv_recharge)
        val pickOutButton = view.findViewById<TextView>(R.id.tv_pick_out)
        // Each handler selects only its own button, reports its code and then dismisses, which
        // goes through the overridden dismiss and so restores the activity's opacity.
        allButton.setOnClickListener {
            allButton.isSelected = true
            rechargeButton.isSelected = false
            pickOutButton.isSelected = false
            onTypeChooseListener.onTypeChoose(1)
            dismiss()
        }
        rechargeButton.setOnClickListener {
            allButton.isSelected = false
            rechargeButton.isSelected = true
            pickOutButton.isSelected = false
            onTypeChooseListener.onTypeChoose(2)
            dismiss()
        }
        pickOutButton.setOnClickListener {
            allButton.isSelected = false
            rechargeButton.isSelected = false
            pickOutButton.isSelected = true
            onTypeChooseListener.onTypeChoose(3)
            dismiss()
        }
        // A type outside 1 to 3 leaves no button preselected.
        when (type) {
            1 -> {
                allButton.isSelected = true
            }
            2 -> {
                rechargeButton.isSelected = true
            }
            3 -> {
                pickOutButton.isSelected = true
            }
        }
    }

    interface OnTypeChooseListener {
        fun onTypeChoose(type: Int)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        alphaWindow(0.4f)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        alphaWindow(0.4f)
    }

    /**
     * The activity's opacity is restored after the popup closes; the cancel icon and all three
     * type buttons reach this path.
     */
    override fun dismiss() {
        super.dismiss()
        alphaWindow(1.0f)
    }
}
