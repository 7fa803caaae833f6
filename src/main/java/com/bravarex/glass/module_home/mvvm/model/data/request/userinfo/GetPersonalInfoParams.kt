package com.bravarex.glass.module_home.mvvm.model.data.request.userinfo

import java.io.Serializable

/**
 * 获取个人信息实体
 */
data class GetPersonalInfoParams(
    val uid : String
) : Serializable
