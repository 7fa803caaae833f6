/*
 * Serializable response value with three strings: UnReadComment, UnReadSupport and UnReadSystem.
 */
package com.bravarex.glass.lib_basemodel.model.module_home.response

import java.io.Serializable

data class UnreadMsgIsExistBean(
    val UnReadComment: String,
    val UnReadSupport: String,
    val UnReadSystem: String
) : Serializable
