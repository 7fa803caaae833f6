/*
 * Shows a centred, full-width dialog where the user asks for an SMS code and types it in before a
 * payment is confirmed. Tapping the request label calls sendSmsCode on the ShopPaymentModel. The
 * model's residueTime, countFinish and sendSmsCode LiveData then drive the label's text, colour
 * and enabled state, and a success toast. onCreateDialog must fill container before setupDialog
 * runs, because every click handler and observer finds its views through it.
 */
package com.bravarex.glass.module_shop.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.module_shop.R
import com.bravarex.glass.module_shop.mvvm.viewmodel.ShopPaymentModel

/**
 * Hosts the SMS code entry. The listener only ever receives a trimmed, non-empty code. The
 * framework re-creates a shown dialog without a listener (after rotation or a restored process);
 * the payment it belonged to is gone then, so it closes.
 */
class VerifyCodeDialogFragment(_listener: PayConfirmListener? = null) : DialogFragment() {
    /**
     * Created on first use and scoped to this fragment rather than the activity, so the countdown
     * state belongs to this dialog instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ShopPaymentModel::class.java)
    }

    private val payConfirmListener = _listener

    lateinit var container: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (payConfirmListener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        // A transparent window background lets only the inflated layout draw.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = dialog.window?.run {
            attributes
        }
        layoutParams?.gravity = Gravity.CENTER
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The edited attributes are written back so the gravity and size actually apply.
        dialog.window?.attributes = layoutParams

        val rootView = requireActivity().layoutInflater.inflate(R.layout.glass_shop_fragment_vercode_dialog, null)
        // Assigned before setupDialog, which reads every view through container.
        container = rootView
        dialog.window?.setContentView(container)
        // Outside taps do nothing; the cancel and confirm buttons close it.
        dialog.setCanceledOnTouchOutside(false)
        setupDialog(dialog)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupDialog(dialog: Dialog?) {

        container.findViewById<TextView>(R.id.getVerCode).setOnClickListener {
            viewModel.sendSmsCode()
        }

        //取消
        container.findViewById<Button>(R.id.btn_vercode_cancel).setOnClickListener {
            dialog?.dismiss()
        }

        //确定 验证码
        container.findViewById<Button>(R.id.btn_vercode_confirm).setOnClickListener {
            val verCode = container.findViewById<EditText>(R.id.verify_code_input)
            val captcha = verCode.text.toString().trim()
            if (captcha.isEmpty()) {
                XToast.showMessage("请输入验证码")
                return@setOnClickListener
            }
            // The dialog closes only after the code is handed over, so an empty entry leaves it
            // open for another try.
            payConfirmListener?.onCaptchaEntered(captcha)
            dialog?.dismiss()
        }

        // Each remaining-time value is formatted into the countdown string, and the label stays
        // disabled so no second request starts until countFinish re-enables it.
        viewModel.residueTime.observe(this, Observer {
            container.findViewById<TextView>(R.id.getVerCode).run {
                text = getString(R.string.glass_shop_vercode_count_down, it)
                setTextColor(Color.parseColor("#FF8E92A3"))
                isEnabled = false
            }
        })
        viewModel.countFinish.observe(this, Observer {
            container.findViewById<TextView>(R.id.getVerCode).run {
                text = getString(R.string.glass_shop_vercode_get)
                setTextColor(Color.parseColor("#FFF44E36"))
                isEnabled = true
            }
        })
        // Only a non-null send result shows the success toast.
        viewModel.sendSmsCode.observe(this, Observer {
            it?.let {
                XToast.showMessage("验证码发送成功")
            }
        })
    }

    /**
     * As a fun interface it can be passed as a lambda.
     */
    fun interface PayConfirmListener {
        fun onCaptchaEntered(captcha: String)
    }
}
