/*
 * Wraps one id string in a Serializable data class, which also supplies equality and copy.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.common

import java.io.Serializable

data class GetArticleDetailParams(val id: String) : Serializable
