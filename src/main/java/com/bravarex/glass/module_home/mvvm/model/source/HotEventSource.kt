/*
 * Declares one suspend call, taking no arguments, that yields a bare list of HotEventBean wrapped
 * in MyResponse.
 */
package com.bravarex.glass.module_home.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean

interface HotEventSource {

    /**
     * 获取热点事件
     */
    suspend fun getHotEvents(): MyResponse<List<HotEventBean>>

}
