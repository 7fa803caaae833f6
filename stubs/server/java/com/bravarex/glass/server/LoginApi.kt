package com.bravarex.glass.server

/** The login module's backend: accounts, codes, captcha, passwords and addresses. */
object LoginApi : Module {
    override fun register(server: BackendServer) {
    }
}
