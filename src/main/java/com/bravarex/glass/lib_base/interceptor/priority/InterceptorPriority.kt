/*
 * Two compile-time priority constants, where 0 is marked highest and 1 lowest.
 */
package com.bravarex.glass.lib_base.interceptor.priority

object InterceptorPriority {

    /**
     * 最高优先级
     */
    const val priorityHigh = 0

    /**
     * 最低优先级
     */
    const val priorityLow = 1

}
