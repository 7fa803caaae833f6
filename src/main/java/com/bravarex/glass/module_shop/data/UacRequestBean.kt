/*
 * Wraps a single String field named tn as one request object.
 */
package com.bravarex.glass.module_shop.data

data class UacRequestBean(
    val tn: String
)
