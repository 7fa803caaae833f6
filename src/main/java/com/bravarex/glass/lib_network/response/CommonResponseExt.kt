/*
 * Returns data when isSuccess() holds; otherwise throws ApiException carrying code and message.
 */
package com.bravarex.glass.lib_network.response

import com.bravarex.glass.lib_network.exception.ApiException

val <T> CommonResponse<T>.parseData: T
    get() {
        if (isSuccess()) {
            return this.data
        } else {
            throw ApiException(this.code, this.message)
        }
    }
