/*
 * Groups a session id, text content and a list of image strings into one request.
 */
package com.bravarex.glass.module_shop.data.request

data class AskContentParam(
    val sessionId: String,
    val content: String,
    val image: List<String>
)
