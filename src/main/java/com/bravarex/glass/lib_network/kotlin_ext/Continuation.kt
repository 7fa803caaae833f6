/*
 * Splits a coroutine result into two callbacks: resumeWith sends a failure's exception to onError
 * and otherwise passes the value to onSuccess.
 */
package com.bravarex.glass.lib_network.kotlin_ext

abstract class Continuation<T : Any> : kotlin.coroutines.Continuation<T> {
    abstract fun onSuccess(data: T)
    abstract fun onError(error: Throwable)
    override fun resumeWith(result: Result<T>) {
        result.exceptionOrNull()?.let {
            onError(it)
        } ?: kotlin.run {
            onSuccess(result.getOrNull() as T)
        }
    }
}
