package com.bravarex.glass.server

/** The login module's backend: accounts, codes, captcha, passwords and addresses. */
object LoginApi : Module {
    override fun register(server: BackendServer) {
    }

    /** The code must be the last one sent to the account (no code is sent yet). */
    fun checkCode(server: BackendServer, account: String, code: String): Unit = throw ApiError(10008, "验证码错误")
}
