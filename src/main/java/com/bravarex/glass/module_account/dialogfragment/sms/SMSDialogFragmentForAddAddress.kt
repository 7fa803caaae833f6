/*
 * Shows a dialog that collects an SMS code and then adds a pick-out address with a label.
 * newInstance stores the label and address in the arguments, and onViewCreated copies them into
 * fields before it wires the views. The send-code button's listener asks AssetRepository to send a
 * code for the address, then shows the stored phone in a tip. When the code view reports a
 * full-length entry, addAddressForPickOut submits the label, address and code, shows a toast,
 * posts "address_for_pick_out_success" and dismisses. Both coroutines are stored so onDestroyView
 * can cancel them.
 */
package com.bravarex.glass.module_account.dialogfragment.sms

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.AddAddressForPickOutParams
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.SendCodeForAddPickOutAddressParams
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository
import com.orhanobut.hawk.Hawk
import com.tuo.customview.VerificationCodeView

import kotlinx.coroutines.Job

/**
 * 添加提币地址时的短信验证码弹框
 */

class SMSDialogFragmentForAddAddress : AppCompatDialogFragment() {
    /**
     * Read from the arguments in initData and passed unchanged to the add request; stays null
     * until onViewCreated has run.
     */
    private var label: String? = null
    //地址
    private var address: String? = null
    private var rootView: View? = null
    private val tag: String = SMSDialogFragmentForAddAddress::class.java.simpleName


    //发送验证码协程
    private var sendSmsJob: Job? = null
    //添加提币地址协程
    private var addAddressJob: Job? = null

    /**
     * Given to the send button in initView. The first lambda passed to launchGlobal calls the
     * button's failure listener with a null view, and the second sends the code request.
     */
    private val actionListener: GetCodeTextView.ActionListener =
        object : GetCodeTextView.ActionListener {
            override fun onSend(onSendFailureListener: View.OnClickListener?) {
                sendSmsJob = launchGlobal({ onSendFailureListener?.onClick(null) }) {

                    AssetRepository.sendAddPickOutAddressCode(SendCodeForAddPickOutAddressParams(address))
                            .parseData

                    // Reads the logged-in user bean from Hawk, keyed by its class name; this runs
                    // only after the send request's parseData line has finished.
                    val loginBaseOnAutoRegisterBean =
                            Hawk.get<LoginBaseOnAutoRegisterBean>(LoginBaseOnAutoRegisterBean::class.java.name)
                    requireView().findViewById<TextView>(R.id.pick_out_phone_tips)
                            .text =
                            String.format(
                                    getString(R.string.glass_account_sms_code_is_sent_to_phone_XX),
                                    BaseModelUtil.phoneOrEmpty(loginBaseOnAutoRegisterBean.area,
                                            loginBaseOnAutoRegisterBean.phone))
                }
            }

            // Nothing is done when the resend countdown ends.
            override fun onCountdownFinished() {

            }
        }

    companion object {
        @JvmStatic
        fun newInstance(label: String, address: String): SMSDialogFragmentForAddAddress {
            val args = Bundle()
            args.putString("label", label)
            args.putString("address", address)
            val fragment = SMSDialogFragmentForAddAddress()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * 添加提币地址
     */
    private fun addAddressForPickOut(label: String?, address: String?, smsCode: String) {
        addAddressJob = launchGlobal {
            // label!! and address!! throw inside the coroutine if either argument was missing.
            AssetRepository.addPickOutAddress(AddAddressForPickOutParams(label!!,
                    address!!,
                    smsCode)).parseData
            // The toast, the RxBus event and the dismiss run only when the request line finishes
            // without throwing.
            XToast.showById(R.string.glass_baseresource_success_address_add_success)
            //通知提币地址添加成功
            RxBus.getDefault().postTagOnly("address_for_pick_out_success")
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the module's transparent-background style instead of the default
        // dialog theme.
        return AppCompatDialog(context, R.style.glass_baseresource_style_dialog_bg_transparent)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        XLog.infoWithTag(tag, "onCreateView")
        // The inflated view is kept when the view is recreated. On reuse it is first detached from
        // its old parent, because a view that already has a parent cannot be added to a new
        // container.
        if (rootView == null) {
            rootView =
                    inflater.inflate(R.layout.glass_account_dialogfragment_add_address_sms, container, false)
        } else {
            rootView!!.parent?.let { (it as ViewGroup).removeView(rootView) }
        }
        return rootView
    }

    /**
     * Cancels both pending jobs together with the view, since their later steps call requireView
     * or dismiss.
     */
    override fun onDestroyView() {
        sendSmsJob?.cancel()
        addAddressJob?.cancel()
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first so that label and address are set before any code entry can call
        // addAddressForPickOut.
        initData()
        initView()
    }



    private fun initData() {
        label = arguments!!.getString("label")
        address = arguments!!.getString("address")
    }

    private fun initView() {
        requireView().findViewById<VerificationCodeView>(R.id.sms_code_value)
                .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                    override fun deleteContent() {

                    }

                    override fun inputComplete() {
                        val inputcontent =
                                requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).inputContent
                        // For example, with etNumber at 6, a 5-character entry is ignored and only
                        // a full 6-character code sends the request.
                        if (!TextUtils.isEmpty(inputcontent) &&
                                inputcontent.length == requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).etNumber) {
                            addAddressForPickOut(label,
                                    address,
                                    requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).inputContent)
                        }
                    }
                })
        // Attaches actionListener so that a tap on the send text starts onSend.
        requireView().findViewById<GetCodeTextView>(R.id.send_text_sms)
                .initActionButton(actionListener)
    }


}
