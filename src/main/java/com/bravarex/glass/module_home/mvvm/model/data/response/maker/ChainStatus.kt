/*
 * A serializable chain step: a process code and a timestamp.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

/**
 * 区块节点数据
 * process 目前链路状态
 * time    时间戳
 */
data class ChainStatus(
    val process: Int,
    val time: Long,
) :Serializable{
    /**
     * Wraps the list so it travels as one Serializable object.
     */
    data class Wrapper(val array: List<ChainStatus>) :Serializable
}
