/*
 * Base fragment that inflates a layout, runs initView then initData once the view exists, and
 * defers loadData until the activity is created and setUserVisibleHint reports it visible. Both
 * callbacks feed updateLazyLoad, which loads on becoming visible and, once loaded, calls
 * onUserInvisible and hides the keyboard when hidden. An optional MultipleStatusView reflects
 * observed RequestState values, and tapping it in error or empty state calls onRetry.
 */
package com.bravarex.glass.lib_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.classic.common.MultipleStatusView
import com.bravarex.glass.lib_base.fragment_handle_back.FragmentHandleBackInterface
import com.bravarex.glass.lib_base.fragment_handle_back.FragmentHandleBackUtil
import com.bravarex.glass.lib_base.state.RequestState
import com.bravarex.glass.lib_rxbus.rxbus.RxBus

/**
 * 1. lazy
 * 2. handle back
 * 3. keyboard
 * 4. status view
 */
abstract class BasePageFragment : BasicBaseFragment(), FragmentHandleBackInterface {
    /**
     * Set only in onActivityCreated, so a setUserVisibleHint(true) that arrives earlier cannot
     * trigger loadData before the activity exists.
     */
    private var userVisibleHintSeen = false
    private var userVisible = false
    private var lazyLoaded = false
    private var lazyLoadEnabled = false
    /**
     * Subclasses override this when their layout has a status view; every use goes through a
     * null-safe call.
     */
    protected open var statusView: MultipleStatusView?=null //有些Fragment的布局不包含此view，所以需要判空

    /**
     * Root View
     * 注意：一定为非空对象
     */
    private lateinit var contentView: View

    private fun updateLazyLoad() {
        // After the first load, loadData runs again on becoming visible only if isLazyLoadEnabled
        // is true; with the default false, returning to an already loaded page does not reload it.
        if (userVisible && userVisibleHintSeen && (!lazyLoaded || isLazyLoadEnabled)) {
            loadData()
            lazyLoaded = true
        } else if (!userVisible && userVisibleHintSeen && lazyLoaded) {
            onUserInvisible()
            // The keyboard is hidden through the root view, which is initialized in onCreateView.
            KeyboardUtils.hideSoftInput(contentView)//隐藏键盘
        }
    }

    /**
     * Changing this only affects the next updateLazyLoad call, not a load already done.
     */
    protected open fun setLazyLoadEnabled(enabled: Boolean) {
        lazyLoadEnabled = enabled
    }

    protected open val isLazyLoadEnabled: Boolean
        get() = lazyLoadEnabled

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        userVisibleHintSeen = true
        updateLazyLoad()
    }

    override fun onBackPressedSupport(): Boolean {
        return FragmentHandleBackUtil.handleBackInFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = createContentView(inflater, container)
        // A clickable root consumes touches, so taps on empty areas do not reach views lying
        // underneath.
        contentView.isClickable = true
        return contentView
    }

    override fun onDestroyView() {
        KeyboardUtils.hideSoftInput(contentView)
        // Unregisters this fragment from the default RxBus before the view is torn down.
        RxBus.getDefault().unregister(this)
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        statusView?.apply {
            setOnClickListener {
                // The status is read at tap time, so taps while loading or showing content do
                // nothing.
                val statusInt = statusView?.viewStatus
                if ((statusInt == MultipleStatusView.STATUS_ERROR) || (statusInt == MultipleStatusView.STATUS_EMPTY)) {
                    onRetry()
                }
            }
        }
        initData()
    }

    protected open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        updateLazyLoad()
    }

    /**
     * 初始化视图
     */
    protected abstract fun initView()

    /**
     * 懒加载数据
     */
    protected abstract fun loadData()

    /**
     * 初始化数据
     */
    protected abstract fun initData()


    /**
     * 不可见时调用
     */
    protected abstract fun onUserInvisible()


    /**
     * 点击错误或空状态视图时重试
     */
    protected abstract fun onRetry()

    protected fun <T> observeRequest(liveData: LiveData<RequestState<T>>, action: (T) -> Unit) {
        // Before the view exists, viewLifecycleOwner is unavailable, so the fragment itself is
        // used as owner; with a view, the observer is removed when the view is destroyed.
        liveData.observe(if (view != null) viewLifecycleOwner else this, Observer<RequestState<T>> {
            when {
                it.isLoading() -> statusView?.showLoading()
                it.isSuccess() -> {
                    val data = it.data
                    // A success without data shows the empty state and action is not called.
                    if (data != null) {
                        statusView?.showContent()
                        action(data)
                    } else {
                        statusView?.showEmpty()
                    }

                }
                it.isError() -> {
                    statusView?.showError()
                }
            }
        })
    }
}
