/*
 * Serializable summary of one article, with author, media and counter fields and integer scene
 * constants.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.article.common

import java.io.Serializable

/**
 * commentNum, praiseNum and support are var, so they can be updated in place; the nullable types
 * mark fields that may be null.
 */
data class ArticleSimpleBean(
    var commentNum: Int,
    val content: String?,
    val timeStamp: String,
    val detailUrl: String,
    val headUrl: String,
    val id: String,
    val uid: String,
    val image: String?,
    val informationId: String,
    val introduction: String?,
    val isShop: String,
    val nickName: String,
    var praiseNum: Int,
    val ShareH5: String?,
    val role: String,
    var support: String,
    val title: String?,
    val video: String?,
    val status: Int?

) : Serializable {
    /**
     * The scene values are distinct integers from 0 to 2.
     */
    companion object {
        const val SCENE_SQUARE: Int = 0
        const val SCENE_PERSONAL_CENTER: Int = 1
        const val SCENE_OTHER_USER_CENTER: Int = 2
    }


}
