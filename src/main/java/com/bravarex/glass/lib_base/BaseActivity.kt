/*
 * Base activity that sets up each screen in a fixed order. It sets the layout, resets the font
 * scale to 1, and applies a white, light-mode status bar. It then calls initUIData, attaches the
 * retry click handler, and finally calls subscribeUI. handleUIData maps RequestState values from
 * LiveData onto multipleStatusView. loading and dismiss share a single LoadingDialog.
 */
package com.bravarex.glass.lib_base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.BarUtils
import com.classic.common.MultipleStatusView
import com.bravarex.glass.lib_base.fragment_handle_back.FragmentHandleBackUtil
import com.bravarex.glass.lib_base.state.RequestState
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.LoadingDialog

abstract class BaseActivity : BasicBaseActivity() {

    private var dialog: LoadingDialog? = null
    protected open var multipleStatusView: MultipleStatusView? = null

    fun dismiss() {
        if (!isFinishing) {
            // The finishing check avoids touching the dialog while the activity is closing.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initUIData()

    fun loading(cancelable: Boolean) {
        if (dialog == null) {
            // The dialog is created once, with the first cancelable value given. Later calls reuse
            // it even if they pass a different value.
            dialog = LoadingDialog(this, cancelable)
        }
        dialog?.show()
    }

    override fun onBackPressed() {
        // Fragments get the first chance to consume back. The activity navigates back only if none
        // of them does.
        if (!FragmentHandleBackUtil.handleBackInActivity(this)) {
            onBackPressedSupport()
        }
    }


    open fun onBackPressedSupport() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A layout id of 0 skips setContentView, leaving subclasses to supply views another way.
        if (getLayoutId() != 0) {
            setUI()
        }


        val res = super.getResources()
        // Overrides the system font size. For example, a user scale of 1.3 is reset to 1, so sp
        // text renders at its default size.
        if (res != null && res.configuration.fontScale != 1f) {
            val newConfig = res.configuration                  // 重新获取原始的Configuration
            newConfig.fontScale = 1f
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        //StatusBar配置
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)


        initUIData()
        // multipleStatusView must be assigned by initUIData or an override before this point. If
        // it is still null, no retry listener is attached.
        multipleStatusView?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val status = multipleStatusView?.getViewStatus()
                // Only a view status of 2 or 3 triggers onRetryUI. Taps in any other status are
                // ignored.
                if (status == 3 || status == 2) {
                    onRetryUI()
                }
            }
        })
        subscribeUI()
    }

    override fun onDestroy() {
        // Unregisters this activity from RxBus before destruction so that it is not kept alive by
        // its subscriptions.
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    protected open fun setUI() {
        setContentView(getLayoutId())
    }

    protected abstract fun subscribeUI()

    protected fun <T> handleUIData(liveData: LiveData<RequestState<T>>, action: (T) -> Unit){
        // The observer is tied to this activity's lifecycle, so updates stop after it is
        // destroyed.
        liveData.observe(this, Observer<RequestState<T>> { state ->
            when {
                state.isLoading() -> multipleStatusView?.showLoading()
                state.isSuccess() -> {
                    // A successful result with null data shows the empty view and skips action.
                    // This means action only ever receives non-null data.
                    when (val data = state.data) {
                        null -> multipleStatusView?.showEmpty()
                        else -> {
                            multipleStatusView?.showContent()
                            action(data)
                        }
                    }
                }
                state.isError() -> multipleStatusView?.showError()
            }
        })
    }

    protected abstract fun onRetryUI()

    /**
     * 配置加载menu_loading 对话框
     *
     * @param loading menu_loading
     */
    fun setupLoading(loading: Loading) {
        // The Loading flag selects between showing the shared dialog and dismissing it.
        if (loading.loading) {
            loading(loading.cancelable)
        } else {
            dismiss()
        }
    }


}
