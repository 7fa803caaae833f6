/*
 * Serializable holder of five non-null share strings, including title, content and invite code.
 */
package com.bravarex.glass.lib_basemodel.model.module_account.response

import java.io.Serializable

data class ShareInfoBean(
    val downloadH5: String,
    val inviteCode: String,
    val number: String,
    val shareContent: String,
    val shareTitle: String
): Serializable
