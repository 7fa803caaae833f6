/*
 * Serializable eye member entry; Wrapper holds a list of members as one serializable object.
 */
package com.bravarex.glass.module_home.mvvm.model.data.eye

import java.io.Serializable

data class EyeMember(
    val eyeId: String,
    val name: String,
    val age: Int,
    val sex: Int,
    val createTime: String
) : Serializable
{
    data class Wrapper(val array: List<EyeMember>) : Serializable
}
