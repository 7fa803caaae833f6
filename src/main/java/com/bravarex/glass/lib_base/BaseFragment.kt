/*
 * Base fragment that inflates a layout, runs initView and then initData once the view exists, and
 * maps request states onto an optional MultipleStatusView. Loading dialogs go to the host when it
 * is a BaseActivity. Otherwise the fragment keeps its own dialog. Subclasses supply the layout,
 * the setup steps and retry.
 */
package com.bravarex.glass.lib_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.classic.common.MultipleStatusView
import com.bravarex.glass.lib_base.fragment_handle_back.FragmentHandleBackInterface
import com.bravarex.glass.lib_base.fragment_handle_back.FragmentHandleBackUtil
import com.bravarex.glass.lib_base.state.RequestState
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.LoadingDialog

abstract class BaseFragment : BasicBaseFragment(), FragmentHandleBackInterface {

    /**
     * While this is null, observeRequestState still runs the action on data, but loading, empty
     * and error states show nothing.
     */
    protected open var statusView: MultipleStatusView? = null

    private lateinit var contentView: View
    private var loadingDialog: LoadingDialog? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun retry()

    /**
     * When detached (activity is null), nothing is dismissed.
     */
    fun dismiss() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).dismiss()
        } else {
            if (activity != null) {
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    protected fun <T> observeRequestState(liveData: LiveData<RequestState<T>>, action: (T) -> (Unit)) {
        // Once the view exists, the view lifecycle is used, so observers added in initData are
        // removed when the view is destroyed and aren't duplicated when it is recreated.
        liveData.observe(if (view != null) viewLifecycleOwner else this, Observer {
            if (it.isLoading()) {
                statusView?.showLoading()
            } else if (it.isSuccess()) {
                // A success state with null data shows the empty view and skips the action.
                if (it.data != null) {
                    statusView?.showContent()
                    action(it.data)
                } else {
                    statusView?.showEmpty()
                }
            } else if (it.isError()) {
                statusView?.showError()
            }
        })
    }

    fun showLoadingDialog(cancelable: Boolean) {
        if (activity is BaseActivity) {
            (activity as BaseActivity).loading(cancelable)
        } else {
            // The dialog is created once, with the first cancelable value. Later calls reuse it
            // and ignore any new cancelable value.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(requireContext(), cancelable)
                loadingDialog?.show()
            } else {
                loadingDialog?.show()
            }
        }
    }

    fun handleLoading(loading: Loading) {
        if (loading.loading) {
            showLoadingDialog(loading.cancelable)
        } else {
            dismiss()
        }
    }

    protected open fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onBackPressedSupport(): Boolean {
        return FragmentHandleBackUtil.handleBackInFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflateContentView(inflater, container)
        // A clickable root consumes touches, so taps don't fall through to views beneath this
        // fragment.
        contentView.isClickable = true
        return contentView
    }

    override fun onDestroyView() {
        // Any RxBus subscriptions made by this fragment are dropped when its view goes.
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before the click listener is attached, so a subclass can assign statusView
        // there and still get retry-on-tap. initData runs last, after the view is set up.
        initView()
        // Tapping the status view retries when it shows status 3 or 2
        statusView?.setOnClickListener {
            if (statusView?.viewStatus == 3 || statusView?.viewStatus == 2)
                retry()
        }
        initData()
    }
}
