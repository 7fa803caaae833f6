/*
 * Serializable summary of one eye check record, tied to a member by eyeId; Wrapper holds a list of
 * these records.
 */
package com.bravarex.glass.module_home.mvvm.model.data.eye

import java.io.Serializable

data class EyeProfile(
        val recordId: String,
        val eyeId: String,
        val type: Int,  //检查仪器
        val checkDoctor: String,  //检查医生
        val checkHospital: String,  //检查医院
        val checkTime: String  //检查时间
) : Serializable {
        data class Wrapper(val array: List<EyeProfile>) : Serializable
}
