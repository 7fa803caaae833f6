/*
 * Declares suspend calls that bind a given GLS address or unbind the current one.
 */
package com.bravarex.glass.module_login.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse

/**
 * 绑定地址数据源
 */
interface BindAddressSource {
    suspend fun bindAddress(glsAddress: String): MyResponse<Any>

    suspend fun unbindAddress(): MyResponse<Any>
}
