/*
 * Wraps an optional ArticleSimpleBean list in its own serializable type, separate from
 * ArticleListBean.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.article

import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean

import java.io.Serializable

data class HistoryArticleListBean (val array: List<ArticleSimpleBean>?) : Serializable
