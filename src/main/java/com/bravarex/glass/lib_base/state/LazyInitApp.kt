package com.bravarex.glass.lib_base.state

/**
 * 用于App延迟初始化
 */
interface LazyInitApp {

    /**
     * 延时加载
     */
    fun lazyLoad()

}
