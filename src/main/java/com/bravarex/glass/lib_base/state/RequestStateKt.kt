@file:JvmName("RequestStateKt")

package com.bravarex.glass.lib_base.state

/**
 * 成功状态
 */
const val STATUS_SUCCESS : Int = 0

/**
 * 请求中
 */
const val STATUS_LOADING : Int = 1

/**
 * 错误
 */
const val STATUS_ERROR : Int = 2
