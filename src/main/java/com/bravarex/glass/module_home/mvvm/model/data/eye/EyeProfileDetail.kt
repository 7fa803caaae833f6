/*
 * Serializable detail of one check record; the companion sets both EYE_DIOPTER_NUM and
 * EYE_CHECK_NUM to 8.
 */
package com.bravarex.glass.module_home.mvvm.model.data.eye

import java.io.Serializable

data class EyeProfileDetail(
    val eyeDiopter: List<Array<Number>>,
    val eyeCheck: List<Int>,
    val eyeImage: List<String>
) : Serializable {

    companion object {
        const val EYE_DIOPTER_NUM: Int = 8
        const val EYE_CHECK_NUM: Int = 8
    }
}
