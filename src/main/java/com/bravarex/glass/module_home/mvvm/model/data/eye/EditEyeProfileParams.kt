/*
 * Serializable payload holding one eye check record's details, refraction rows, check items and
 * image URLs; recordId may be null and eyeImage can be reassigned.
 */
package com.bravarex.glass.module_home.mvvm.model.data.eye

import java.io.Serializable

class EditEyeProfileParams(
    val eyeId: String,  //眼睛ID
    val recordId: String?,
    val checkDay: Long,  //检查时间
    val checkHospital: String,  //检查医院
    val checkDoctor: String,  //检查医生
    val type: Int,  //检测仪器
    val eyeDiopter: List<Array<Number>>,  //验光数据
    val eyeCheck: List<Int>,  //项目检查
    var eyeImage: List<String>  //图片地址
): Serializable
