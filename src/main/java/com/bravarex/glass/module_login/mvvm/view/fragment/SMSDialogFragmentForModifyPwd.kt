/*
 * Shows a dialog that collects a verification code and submits a password change with it.
 * newInstance puts the SetLoginPwdParams into the arguments. initView reads them back, wires the
 * code input and the text-SMS and voice send buttons, and initData observes the view model's
 * results. Text SMS first goes through a CaptchaDialog, while voice codes are requested directly.
 * When a send fails, the error observers call back the failure listener that the button handed
 * over when it started sending. So a send must happen before an error can reset that button.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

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
import androidx.lifecycle.ViewModelProviders
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.widget.GetCodeTextView
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_basemodel.utils.BaseModelUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.viewmodel.GetModifyPwdCodeModel
import com.orhanobut.hawk.Hawk
import com.tuo.customview.VerificationCodeView

class SMSDialogFragmentForModifyPwd : AppCompatDialogFragment() {

    private val tag = javaClass.simpleName

    /**
     * Created on first use and scoped to this fragment, so it survives configuration changes along
     * with the fragment.
     */
    private val _viewModel by lazy { ViewModelProviders.of(this).get(GetModifyPwdCodeModel::class.java) }

    companion object {
        /**
         * newInstance writes the params under this key and initView reads them back, so both must
         * use the same key.
         */
        private var extraKey = "extra_param_set_login_pwd"
        fun newInstance(extra_param_set_login_pwd: SetLoginPwdParams): SMSDialogFragmentForModifyPwd {
            val fragment = SMSDialogFragmentForModifyPwd()
            val bundle = Bundle().apply {
                putSerializable(extraKey, extra_param_set_login_pwd)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AppCompatDialog(
            context,
            R.style.glass_baseresource_style_dialog_bg_transparent)

    private var rootView: View? = null
    private var pendingObject: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        XLog.infoWithTag(tag, "onCreateView")
        // The view is inflated only once and kept. On later calls it is reused, and it must first
        // be detached from its old parent, because a View with a parent cannot be added to another
        // one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.glass_login_dialogfragment_modify_pwd_sms, container, false)
        } else {
            // Reuse the cached root view, detaching it from its previous parent first
            rootView?.let {
                val parent = it.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(rootView)
                }
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set before the observers are registered. initData uses viewLifecycleOwner,
        // which only exists once onCreateView has returned a view.
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private lateinit var extra_param_set_login_pwd: SetLoginPwdParams
    private fun initView() {
        // This throws if the fragment was built without newInstance, since there are then no
        // arguments.
        extra_param_set_login_pwd = arguments!!.getSerializable(extraKey) as SetLoginPwdParams
        requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                val code = requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).inputContent
                if (!TextUtils.isEmpty(code)) {
                    // A submit happens only once every box is filled. For example, with etNumber
                    // 6, a 5-digit entry is ignored and a 6-digit one is sent.
                    if (code.length == requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).etNumber) {
                        // This changes the shared params object in place, so a retry sends the
                        // newest code.
                        extra_param_set_login_pwd.verificationCode = code
                        _viewModel.modifyPassword(extra_param_set_login_pwd)
                    }
                }
            }

            override fun deleteContent() {
            }

        })
        requireView().findViewById<GetCodeTextView>(R.id.send_text_sms).initActionButton(mTextSmsActionListener)
        requireView().findViewById<GetCodeTextView>(R.id.send_voice_sms).initActionButton(voiceActionListener)
    }

    /**
     * Holds the button's failure callback from its last send. It stays null until the first send,
     * and until then the SMS error observer does nothing.
     */
    private var smsFailureListener: View.OnClickListener? = null
    private var mTextSmsActionListener = object : GetCodeTextView.ActionListener {
        override fun onSend(onSendFailureListener: View.OnClickListener?) {
            smsFailureListener = onSendFailureListener
            val act = activity
            // With no attached activity, no captcha is shown and no SMS is requested.
            act?.let {
                // The SMS request runs only from the captcha dialog's first callback, using the
                // captcha key and value read from Hawk. The second callback does nothing.
                CaptchaDialog(
                        {
                            _viewModel.sendSmsCode(SendSmsCodeAfterLoginParams(
                                    20,
                                    Hawk.get<String>("captchaKey"),
                                    Hawk.get<String>("captcha")
                            ))
                        },
                        {}
                ).apply {
                    show(act.supportFragmentManager, CaptchaDialog::class.java.simpleName)
                }
            }
        }

        override fun onCountdownFinished() {
            // When the SMS countdown ends, the voice option is revealed. The check keeps an
            // already visible layout unchanged.
            if (requireView().findViewById<LinearLayout>(R.id.voice_code_layout).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.voice_code_layout).visibility = View.VISIBLE
            }
        }
    }
    private var voiceActionListener = object : GetCodeTextView.ActionListener {
        override fun onSend(onSendFailureListener: View.OnClickListener?) {
            // Voice codes skip the captcha step. The area code and account come straight from
            // Hawk.
            voiceFailureListener = onSendFailureListener
            val areaCode = Hawk.get<String>("hawk_key_area")
            val phone = Hawk.get<String>("hawk_key_account")
            _viewModel.sendVoiceCode(SendVoiceCodeAfterLoginParams(areaCode, phone))
        }

        override fun onCountdownFinished() {
        }
    }


    private var voiceFailureListener: View.OnClickListener? = null


    private fun initData() {
        // On success, the dialog shows a toast, dismisses itself and posts the logout tag for
        // RxBus subscribers.
        _viewModel.getPasswordResult().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            XToast.showById(R.string.glass_login_reset_succeed)
            dismiss()
            RxBus.getDefault().postTagOnly("rxbus_tag_login_out")
        })
        _viewModel.getSmsResult().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Both send results show the same hint, built from the area and phone stored in Hawk
            // under the bean's class name.
            val loginBaseOnAutoRegisterBean = Hawk.get<LoginBaseOnAutoRegisterBean>(LoginBaseOnAutoRegisterBean::class.java.name)
            requireView().findViewById<TextView>(R.id.pick_out_phone_tips).text = String.format(
                    getString(R.string.glass_login_sms_code_is_sent_to_phone_XX),
                    BaseModelUtil.phoneOrEmpty(loginBaseOnAutoRegisterBean.area, loginBaseOnAutoRegisterBean.phone))
        })
        _viewModel.getSmsError().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Calling the stored listener with a null view hands the failure back to the SMS
            // button.
            smsFailureListener?.let {
                it.onClick(null)
            }
        })
        _viewModel.getVoiceResult().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            val loginBaseOnAutoRegisterBean = Hawk.get<LoginBaseOnAutoRegisterBean>(LoginBaseOnAutoRegisterBean::class.java.name)
            requireView().findViewById<TextView>(R.id.pick_out_phone_tips).text = String.format(
                    getString(R.string.glass_login_sms_code_is_sent_to_phone_XX),
                    BaseModelUtil.phoneOrEmpty(loginBaseOnAutoRegisterBean.area, loginBaseOnAutoRegisterBean.phone))
        })
        _viewModel.getVoiceError().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The voice button's stored failure listener is called in the same way.
            voiceFailureListener?.let {
                it.onClick(null)
            }
        })
    }

}
