/*
 * Shows a dialog that confirms a coin withdrawal to an address with an SMS code. The address and
 * amount arrive through the fragment arguments set by newInstance, and onViewCreated reads them
 * and shows them on screen. Two GetCodeTextView buttons ask AssetRepository for a text or voice
 * code and then show where it was sent. Filling in the code in VerificationCodeView submits the
 * withdrawal, and on success the dialog shows a toast, posts the "pick_out_success" tag on RxBus
 * and dismisses itself. Each network call runs in a stored Job, so onDestroyView can cancel
 * pending work.
 */
package com.bravarex.glass.module_account.dialogfragment.sms

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.widget.GetCodeTextView
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_basemodel.utils.BaseModelUtil
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.RequestPickOutMoneyParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.SendCodeForPickOutMoneyParams
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository
import com.orhanobut.hawk.Hawk
import com.tuo.customview.VerificationCodeView

import kotlinx.coroutines.Job

class SMSDialogFragmentForPickOut : AppCompatDialogFragment() {

    /**
     * Filled from the arguments by initData; both must be non-null by the time a code is entered,
     * since inputComplete unwraps them with !!.
     */
    private var toAddress: String? = null
    private var amount: String? = null
    /**
     * Inflated once and reused by onCreateView when this fragment instance creates its view again.
     */
    private var rootView: View? = null
    private val TAG = SMSDialogFragmentForPickOut::class.java.simpleName

    /**
     * Each field holds the most recently launched coroutine of its kind, so onDestroyView can
     * cancel it.
     */
    private var sendTextJob: Job? = null
    private var sendVoiceJob: Job? = null
    private var requestJob: Job? = null

    /**
     * Throws if the fragment has no arguments, so it must be built through newInstance, whose keys
     * these must match.
     */
    private fun initData() {
        arguments!!.apply {
            toAddress = getString("toAddress")
            amount = getString("amount")
        }
    }

    private fun initView() {
        requireView().findViewById<VerificationCodeView>(R.id.sms_code_value)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun deleteContent() {}
                // Submits only when the entered text is non-empty and its length equals etNumber,
                // the view's configured box count; with etNumber 6, five digits do nothing and the
                // sixth sends the request.
                override fun inputComplete() {
                    if (!TextUtils.isEmpty(requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).inputContent)
                        && requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).inputContent.length == requireView().findViewById<VerificationCodeView>(
                            R.id.sms_code_value
                        ).etNumber) {
                        val code =
                            requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).inputContent
                        requestPickOutMoney(toAddress!!, amount!!, code)
                    }
                }
            })
        requireView().findViewById<GetCodeTextView>(R.id.send_text_sms)
            .initActionButton(textSmsActionListener)
        requireView().findViewById<GetCodeTextView>(R.id.send_voice_sms)
            .initActionButton(voiceSmsActionListener)
        // Formats the amount together with the coin unit into the count template.
        requireView().findViewById<TextView>(R.id.pick_out_amount).text =
            String.format(
                getString(R.string.glass_baseresource_count_XX_XX),
                amount,
                getString(R.string.glass_baseresource_coin)
            )
        requireView().findViewById<TextView>(R.id.pick_out_address).text = toAddress
    }

    /**
     * 点击发送验证码后执行
     */
    private val textSmsActionListener = object : GetCodeTextView.ActionListener {
        override fun onSend(onSendFailureListener: View.OnClickListener?) {
            // The first lambda passed to launchGlobal is the failure handler; it invokes the
            // listener that GetCodeTextView supplied, passing a null view.
            sendTextJob = launchGlobal({
                onSendFailureListener?.onClick(null)
            }) {
                val params = SendCodeForPickOutMoneyParams(toAddress, amount)
                AssetRepository.sendPickOutMoneyCode(params).parseData
                // The tip is only updated after parseData returns; it uses the area and phone of
                // the login record stored in Hawk under the bean's class name.
                val loginResponse = Hawk.get<LoginBaseOnAutoRegisterBean>(LoginBaseOnAutoRegisterBean::class.java.name)
                requireView().findViewById<TextView>(R.id.pick_out_phone_tips).text =
                    String.format(
                        getString(R.string.glass_account_sms_code_is_sent_to_phone_XX),
                        BaseModelUtil.phoneOrEmpty(loginResponse.area, loginResponse.phone)
                    )
            }
        }

        override fun onCountdownFinished() {
            // The voice-code option stays hidden until a text-code countdown ends, and is then
            // shown.
            if (requireView().findViewById<LinearLayout>(R.id.voice_code_layout).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.voice_code_layout).visibility = View.VISIBLE
            }
        }
    }
    private val voiceSmsActionListener = object : GetCodeTextView.ActionListener {
        override fun onSend(onSendFailureListener: View.OnClickListener?) {
            sendVoiceJob = launchGlobal({
                onSendFailureListener?.onClick(null)
            }) {
                val params = SendCodeForPickOutMoneyParams(toAddress, amount)
                // The voice path calls confirmPickOutMoneyCode with the same parameters the text
                // path sends, and its tip shows the phone without the area.
                AssetRepository.confirmPickOutMoneyCode(params).parseData

                val loginResponse = Hawk.get<LoginBaseOnAutoRegisterBean>(LoginBaseOnAutoRegisterBean::class.java.name)
                requireView().findViewById<TextView>(R.id.pick_out_phone_tips).text =
                    String.format(
                        getString(R.string.glass_account_sms_code_is_sent_to_phone_XX),
                        loginResponse.phone
                    )
            }
        }

        // Nothing happens when a voice-code countdown ends.
        override fun onCountdownFinished() {}
    }

    /**
     * Receives the address and amount already unwrapped, plus the completed code; the toast, the
     * RxBus tag and dismiss run only after parseData returns.
     */
    private fun requestPickOutMoney(toAddress: String, amount: String, smsCode: String) {
        requestJob = launchGlobal {
            val params = RequestPickOutMoneyParams(toAddress, amount, smsCode)
            AssetRepository.requestPickOutMoney(params).parseData
            XToast.showById(R.string.glass_account_pickout_submit_success)
            RxBus.getDefault().postTagOnly("pick_out_success")
            dismiss()
        }
    }

    companion object {
        /**
         * Stores both values under the keys initData reads back; fragment arguments survive when
         * the system re-creates the fragment.
         */
        fun newInstance(toAddress: String, amount: String): SMSDialogFragmentForPickOut {
            val fragmentForPickOut = SMSDialogFragmentForPickOut()
            val args = Bundle()
            args.apply {
                putString("toAddress", toAddress)
                putString("amount", amount)
            }
            fragmentForPickOut.arguments = args
            return fragmentForPickOut
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the transparent-background style resource instead of the default
        // dialog theme.
        return AppCompatDialog(context, R.style.glass_baseresource_style_dialog_bg_transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        XLog.infoWithTag(TAG, "onCreateView")
        if (null == rootView) {
            rootView = inflater.inflate(
                R.layout.glass_account_dialogfragment_pick_out_sms,
                container, false
            )
        } else {
            // A reused view may still be attached to its previous container, and a view that has a
            // parent cannot be added to another one, so it is detached first.
            if (null != rootView!!.parent) {
                val parent = rootView!!.parent as ViewGroup
                parent.removeView(rootView)
            }
        }
        return rootView
    }


    override fun onDestroyView() {
        // Cancels any pending send or submit, so their blocks do not call requireView after the
        // view is gone, where it would throw.
        sendTextJob?.cancel()
        sendVoiceJob?.cancel()
        requestJob?.cancel()
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because initView displays toAddress and amount.
        initData()
        initView()
    }

}
