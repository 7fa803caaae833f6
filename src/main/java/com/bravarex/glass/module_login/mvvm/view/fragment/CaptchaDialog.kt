/*
 * Shows a picture captcha and checks the user's answer against the server. Each load stores the
 * returned key in the view model and Hawk and decodes the Base64 image into the dialog. Confirming
 * stores the typed text and sends it with the key. Only a check result of 1 closes the dialog and
 * runs agreeAction, while cancelling closes it and runs unAgreeAction.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

import android.graphics.BitmapFactory
import android.text.InputFilter
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.CustomDialogFragment
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckCaptchaParams
import com.bravarex.glass.module_login.mvvm.viewmodel.RegisterAndLoginModel
import com.orhanobut.hawk.Hawk

class CaptchaDialog(
    private val agreeAction: (() -> Unit)? = null,
    private val unAgreeAction: (() -> Unit)? = null
) :
    CustomDialogFragment() {

    /**
     * Scoped to this dialog, so its captcha key and results are separate from other screens.
     */
    private val viewModel: RegisterAndLoginModel by lazy { ViewModelProviders.of(this).get(RegisterAndLoginModel::class.java) }

    override fun getType(): Int {
        return 5
    }

    override fun onContentReady() {
        // Saves the key to Hawk as well as the view model so the answer can be checked against the
        // image now on screen.
        viewModel.captchaResult.observe(this, Observer {
            if (it != null){
                viewModel.captchaKey.value = it.captchaKey
                Hawk.put("captchaKey", viewModel.captchaKey.value)
                val b = Base64.decode(it.captchaData, Base64.DEFAULT)
                // decodeByteArray returns null for bytes that are not an image.
                val bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
                setCaptchaIcon(bitmap)
            }
        })
        viewModel.loadCaptcha()
        setTitle("图形验证码")
        setCaptchaHint("看不清？可点击图形验证码更换")
        setInputHint("请输入图形验证码")
        setButtonTexts("取消", "确定")
        // Caps the answer at 10 characters.
        getEditText().filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
    }

    /**
     * Tapping the image loads a new captcha, which replaces both the key and the picture.
     */
    override fun onCaptchaClick(v: View?) {
        viewModel.captchaResult.observe(this, Observer {
            if (it != null) {
                viewModel.captchaKey.value = it.captchaKey
                Hawk.put("captchaKey", viewModel.captchaKey.value)
                val b = Base64.decode(it.captchaData, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
                setCaptchaIcon(bitmap)
            }
        })
        viewModel.loadCaptcha()
    }

    override fun onLeftButtonClick(v: View?) {
        dismissAllowingStateLoss()
        unAgreeAction?.invoke()
    }

    override fun onRightButtonClick(v: View?) {
        var captchaText = getInputText()
        viewModel.captcha.value = getInputText()
        // The typed text is stored even when empty, before the empty check below.
        Hawk.put("captcha", viewModel.captcha.value)
        if (!TextUtils.isEmpty(captchaText)) {
            // Clears earlier observers so repeated confirms do not run agreeAction more than once
            // for one result.
            viewModel.captchaCheckResult.removeObservers(this)
            viewModel.captchaCheckResult.observe(this, Observer {
                // Any other result keeps the dialog open with no message from here.
                if (it != null && it.result == 1) {
                    dismissAllowingStateLoss()
                    agreeAction?.invoke()
                }
            })
            viewModel.checkCaptcha(CheckCaptchaParams(captchaText, viewModel.captchaKey.value))
        } else {
            XToast.showMessage("请输入图形验证码")
        }
    }
}
