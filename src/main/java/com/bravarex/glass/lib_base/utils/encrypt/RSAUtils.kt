package com.bravarex.glass.lib_base.utils.encrypt

import android.util.Base64
import com.orhanobut.hawk.Hawk
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA for secrets the app keeps on the device (a remembered password): the app's own key pair is
 * made once and kept in Hawk; texts are encrypted with its public key and stored as Base64.
 */
object RSAUtils {
    private const val HAWK_KEY_PAIR = "hawk_key_rsa_key_pair"
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /** Base64 of the public and the private key, made on first use. */
    private fun keys(): Array<String> = Hawk.get<Array<String>>(HAWK_KEY_PAIR) ?: KeyPairGenerator.getInstance("RSA")
        .apply { initialize(2048) }.generateKeyPair()
        .let { arrayOf(encode(it.public.encoded), encode(it.private.encoded)) }
        .also { Hawk.put(HAWK_KEY_PAIR, it) }

    @JvmStatic
    fun encryptString(text: String?): String? {
        if (text == null) return null
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decode(keys()[0])))
        return encode(Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key) }.doFinal(text.toByteArray()))
    }

    @JvmStatic
    fun decryptString(encrypted: String?): String? {
        if (encrypted == null) return null
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(decode(keys()[1])))
        return String(Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, key) }.doFinal(decode(encrypted)))
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun decode(text: String) = Base64.decode(text, Base64.NO_WRAP)
}
