/*
 * Wraps an optional list of ArticleSimpleBean entries as a serializable response.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.article

import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean

import java.io.Serializable

data class ArticleListBean(val array: List<ArticleSimpleBean>?) : Serializable
