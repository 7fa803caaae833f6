/*
 * Digests the UTF-8 bytes, then formats each byte with "%02x", so the result is always 64
 * characters.
 */
package com.bravarex.glass.lib_base.utils.encrypt

import java.security.MessageDigest

/**
 * SHA-256 digests, as lowercase hex.
 */
object SHA256Utils {

    @JvmStatic
    fun getSHA256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
