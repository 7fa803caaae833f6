/*
 * Wraps a status code, optional data and an optional message. The companion factories build each
 * state, and the is-methods compare status against the shared top-level constants.
 */
package com.bravarex.glass.lib_base.state

/**
 * 网络请求状态及结果
 */
data class RequestState<T>(val status: Int, val data: T?, val message: String? = null) {

    fun isError(): Boolean{
        return status == STATUS_ERROR
    }

    fun isSuccess(): Boolean{
        return status == STATUS_SUCCESS
    }

    fun isLoading(): Boolean{
        return status == STATUS_LOADING
    }

    companion object {
        /**
         * Error is the only factory that takes a message; success and loading leave it null.
         */
        fun <T> error(msg: String? = null, data: T? = null): RequestState<T> {
            return RequestState(STATUS_ERROR, data, msg)
        }

        fun <T> success(data: T? = null): RequestState<T> {
            return RequestState(STATUS_SUCCESS, data)
        }

        fun <T> loading(data: T? = null): RequestState<T> {
            return RequestState(STATUS_LOADING, data)
        }
    }
}
