/*
 * Shows the first-launch consent dialog: the body is one styled span of plain notice text, an
 * underlined bold paragraph and two clickable links that open an in-app web page screen. The left
 * button declines and the right agrees; each dismisses the dialog and then runs the matching
 * callback given at construction, if one was passed. Child views can be cached by id, and that
 * cache is cleared when the view is torn down.
 */
package com.bravarex.glass.app

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.bravarex.glass.lib_base.utils.dialog.CustomDialogFragment

class FirstStartUpDialog(private val agreeAction: (() -> Unit)? = null, private val unAgreeAction: (() -> Unit)? = null) :
    CustomDialogFragment() {

    private val privacyText =
        "欢迎使用光学链，在您的使用过程中，为了提供更多服务，我们可能还将向您申请以下权限：" +
                "获取位置信息、读取短信内容、读写设备上的照片及文件等。您可随时前往权限中心管理调整所有权限的授权情况。"

    override fun onContentReady() {
        setTitle(getString(R.string.glass_baseresource_app_name))
        setButtonTexts("拒绝", getString(R.string.glass_app_agree))

        // Each color, underline, bold or click-span call applies to the text of the append just
        // before it, so the order of calls decides which fragment gets which style; create writes
        // the result into the content view.
        SpanUtils.with(textContent)
            .append(privacyText).setForegroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.glass_baseresource_primary_color_text
                )
            )
            .setUnderline()
            .setBold()
            .append("请您阅读并同意我们的").setForegroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.glass_baseresource_primary_color_text
                )
            )
            .append("《用户协议》").setForegroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.glass_baseresource_primary_color_button
                )
            )
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Both links open the same route, passing the page address under the h5 key
                    // and an extra flag of 1.
                    val postCard = ARouter.getInstance().build("/glass_module_shop/activity_expert").withString("h5","http://shop.example/#/agreementcn")
                    postCard.setExtra(1)
                    postCard.navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Underline is turned off so the link stands out only by its button color.
                    ds.isUnderlineText = false
                }
            })
            .append("与").setForegroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.glass_baseresource_primary_color_text
                )
            )
            .append("《隐私政策》").setForegroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.glass_baseresource_primary_color_button
                )
            )
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val postCard = ARouter.getInstance().build("/glass_module_shop/activity_expert").withString("h5","http://shop.example/#/privacy")
                    postCard.setExtra(1)
                    postCard.navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            })
            .create()
    }

    override fun onLeftButtonClick(v: View?) {
        // Closing first with dismissAllowingStateLoss lets the dialog go even after the host has
        // saved its state, and only then is the callback run.
        dismissAllowingStateLoss()
        unAgreeAction?.invoke()
    }

    override fun onRightButtonClick(v: View?) {
        dismissAllowingStateLoss()
        agreeAction?.invoke()
    }

    override fun onCaptchaClick(v: View?) {
        TODO("Not yet implemented")
    }

    override fun getType() = 3

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped here.
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null until the view exists; a lookup that finds nothing stores null and is searched
     * again next time.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.view ?: return null
            view = view.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
