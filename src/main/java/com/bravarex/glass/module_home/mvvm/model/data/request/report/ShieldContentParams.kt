/*
 * Serializable request payload for shielding content: the shield value as a string and a target
 * kind that lint restricts to three constants.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.report

import androidx.annotation.IntDef
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 屏蔽请求实体
 */
data class ShieldContentParams(
    val shield : String,
    @TYPE
    val type : Int
) : Serializable{
    companion object{
        const val TYPE_ARTICLE = 1
        const val TYPE_DECLARE = 2
        const val TYPE_PERSON = 3

        @IntDef(
            TYPE_ARTICLE,
            TYPE_DECLARE,
            TYPE_PERSON
        )
        /**
         * The check is lint-only, so any Int still compiles.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class TYPE
    }
}
