/*
 * Immutable, Serializable data holder for a token issue request; it only carries fields and checks
 * none of them.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.maker

import java.io.Serializable

/**
 * All seven fields are required and non-null, and number is a Double, so fractional amounts are
 * accepted.
 */
data class IssueTokenParams(val enterpriseId: String,
    val addr: String,//地址
    val detail: String,//详情
    /**
     * 项目简称
     */
    val enAbbreviate: String,
    /**
     * 项目名称
     */
    val enName: String,
    /**
     * 发行数量
     */
    val number: Double,
    val zh: String) : Serializable
