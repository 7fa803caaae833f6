package com.bravarex.glass.lib_rxbus

import java.io.Serializable

/**
 * 登录其他设备事件
 */
data class LoginOnAnotherDeviceEvent(val timeSteam:String) : Serializable
