package com.bravarex.glass.server

import java.security.MessageDigest

/**
 * The real-name module's backend: an account's real-name status, whether an ID number is already
 * verified by another person, and the verification itself, taken only with the authToken the app
 * hashes from the phone, name, ID photo link and the head's timestamp, and with that ID photo
 * uploaded to this server's storage (UploadApi).
 */
object AuthApi : Module {

    /** The account other than [account] that is verified with [idCard], if any. */
    private fun boundByOther(server: BackendServer, account: Account, idCard: String): Account? =
        server.accounts.all().firstOrNull { it !== account && it.isAuth == 1 && it.idCard == idCard }

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    override fun register(server: BackendServer) {
        server.method("account_getauth") { call ->
            val account = call.user()
            mapOf("ifAuth" to if (account.isAuth == 1) 1 else 2, "name" to account.name, "idCard" to account.idCard)
        }
        server.method("account_checkauth") { call ->
            val account = call.user()
            mapOf("result" to if (boundByOther(server, account, call.need("idCard")) != null) 2 else 1)
        }
        server.method("account_setauth") { call ->
            val account = call.user()
            val name = call.need("name")
            val idCard = call.need("idCard")
            val authImage = call.need("authImage")
            val timestamp = call.head.get("timestamp")?.asString ?: throw ApiError(10001, "缺少参数 timestamp")
            val phone = account.mobile ?: account.email
            if (call.need("authToken") != sha256(phone + name + authImage + timestamp)) throw ApiError(10003, "认证信息校验失败")
            if (UploadApi.stored(server, authImage) == null) throw ApiError(10005, "身份证照片未上传")
            synchronized(server.accounts) {
                if (boundByOther(server, account, idCard) != null) throw ApiError(10004, "该身份证已被他人认证")
                account.name = name
                account.idCard = idCard
                account.isAuth = 1
            }
            null
        }
    }
}
