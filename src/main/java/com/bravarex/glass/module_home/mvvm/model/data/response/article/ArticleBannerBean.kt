/*
 * Holds a banner response as an optional list of serializable items.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.article

import java.io.Serializable

data class ArticleBannerBean(val array: List<ArticleBannerArrayItemBean>?) : Serializable {
    /**
     * Only sourceType and sourceUrl are var, so they alone can change after construction.
     */
    data class ArticleBannerArrayItemBean(
        val detailUrl: String?,
        val image: String?,
        val informationId: String?,
        var sourceType: Int?,
        var sourceUrl: String?
    ) : Serializable
}
