/*
 * Returns data on success; otherwise throws ApiException built from errCode, errMsg and timeSteam.
 */
package com.bravarex.glass.lib_network.response

import com.bravarex.glass.lib_network.exception.ApiException

val <T> MyResponse<T>.parseData: T
    get() {
        return if (isSuccess()) {
            this.data
        } else {
            throw ApiException(this.errCode, this.errMsg, this.timeSteam)
        }
    }
