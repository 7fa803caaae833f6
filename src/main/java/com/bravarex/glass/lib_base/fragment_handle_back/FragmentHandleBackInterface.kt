package com.bravarex.glass.lib_base.fragment_handle_back

/**
 * 用于处理Fragment的返回键
 */
interface FragmentHandleBackInterface {

    /**
     * Fragment 返回按钮响应实现
     *
     * @return false - 表示 Fragment 不处理回退事件, 这时 Activity或当前 Fragment 将依次向下层传递, 否则不调用 onBackPressed 系统方法
     */
    fun onBackPressedSupport(): Boolean

}
