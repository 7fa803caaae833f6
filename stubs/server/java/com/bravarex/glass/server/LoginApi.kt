/*
 * Answers the login module's backend calls from in-memory maps kept per server under the "login"
 * state key. A captcha answer is stored under a fresh UUID key. Each code sent replaces that
 * account's previous code until checkCode consumes it on a match. Every read and write of these
 * maps locks the server's State object. Passwords are kept as hex SHA-256 digests. Signing in with
 * a code creates a missing account, while signing in with a password needs an existing one. No
 * code reaches a phone or mailbox: it only goes to standard output and the map.
 */
package com.bravarex.glass.server

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

/**
 * The login module's backend: account check, picture captcha, SMS/voice/email codes (this stand-in
 * is also the SMS and voice gateway: a code it sends is random, kept per account, printed, and
 * readable with [lastCode] or GET /stub/code?account=...), sign-in with auto-register, passwords,
 * the GLS address, and the secondary base's country list.
 */
object LoginApi : Module {
    private val random = SecureRandom()

    private class State {
        val captchas = HashMap<String, String>()
        val codes = HashMap<String, String>()
    }

    private val BackendServer.login: State get() = state("login") { State() }

    /** The last code sent to the account (mobile number or email), or null. */
    fun lastCode(server: BackendServer, account: String): String? = synchronized(server.login) { server.login.codes[account] }

    /** The answer of the picture captcha with this key. */
    fun captchaAnswer(server: BackendServer, key: String): String? = synchronized(server.login) { server.login.captchas[key] }

    override fun register(server: BackendServer) {
        server.method("account_checkaccount") { call ->
            val account = server.accounts.find(call.str("area"), call.need("account"))
            mapOf("gmid" to account?.gmid, "register" to if (account == null) 0 else 1, "setPassword" to if (account?.password == null) 0 else 1)
        }
        server.method("kaptcha_generate") { _ ->
            val key = UUID.randomUUID().toString()
            val answer = (1..4).map { random.nextInt(10) }.joinToString("")
            synchronized(server.login) { server.login.captchas[key] = answer }
            mapOf("captchaKey" to key, "imageBytes" to Base64.getEncoder().encodeToString(captchaImage(answer)))
        }
        server.method("kaptcha_verify") { call ->
            mapOf("result" to if (captchaPassed(server, call)) 1 else 0)
        }
        server.method("account_sendcode") { call ->
            // types 3 and 4 (a withdrawal, a withdrawal address) go to the signed-in account
            if (call.int("type") == 3 || call.int("type") == 4) return@method send(server, call.user().let { it.mobile ?: it.email!! }, "短信")
            val account = if (call.int("type") == 20) call.user().let { it.mobile ?: it.email!! } else {
                if (call.str("ticket").isNullOrEmpty()) throw ApiError(10003, "请先完成安全验证")
                call.need("account").also {
                    if (call.int("options") == 20 && server.accounts.find(call.str("area"), it) == null) throw ApiError(10005, "账号不存在")
                }
            }
            if (!captchaPassed(server, call)) throw ApiError(10004, "图形验证码错误")
            send(server, account, "短信")
        }
        server.method("account_sendvoicecode") { call ->
            val account = if (call.str("ticket") == null) call.user().let { it.mobile ?: it.email!! } else {
                if (call.str("ticket").isNullOrEmpty()) throw ApiError(10003, "请先完成安全验证")
                call.need("account")
            }
            send(server, account, "语音")
        }
        server.method("account_login") { call ->
            val area = call.str("area")
            val name = call.need("account")
            var account = server.accounts.find(area, name)
            val password = call.str("password")
            if (!password.isNullOrEmpty()) {
                if (account == null) throw ApiError(10005, "账号不存在")
                if (account.password != hash(password)) throw ApiError(10006, "账号或密码错误")
            } else {
                checkCode(server, name, call.need("verificationCode"))
                account = account ?: server.accounts.create(area ?: "", name)
            }
            val token = server.accounts.signIn(account)
            mapOf("uid" to account.uid, "gmid" to account.gmid, "token" to token, "area" to account.area,
                "phone" to (account.mobile ?: account.email), "username" to account.nickName)
        }
        server.method("account_setPassword") { call ->
            when (call.int("type")) {
                2 -> {
                    val account = call.user()
                    if (account.password != hash(call.need("oldPassword"))) throw ApiError(10007, "原密码错误")
                    account.password = hash(call.need("newPassword"))
                    server.accounts.signOut(account)
                }
                else -> {
                    val name = call.need("account")
                    val account = server.accounts.find(call.str("area"), name) ?: throw ApiError(10005, "账号不存在")
                    checkCode(server, name, call.need("verificationCode"))
                    account.password = hash(call.need("password"))
                    server.accounts.signOut(account)
                }
            }
            null
        }
        server.method("account_addGlsAddress") { call ->
            call.user().glsAddress = call.need("glsAddress")
            null
        }
        server.method("account_delGlsAddress") { call ->
            call.user().glsAddress = null
            null
        }
        server.route("GET /expert/api/data/country") { _ ->
            server.json(server.myResponse(COUNTRIES.map { (code, ch, en) ->
                mapOf("sname" to en.take(2).uppercase(), "code" to code, "ch_name" to ch, "en_name" to en, "is_open" to "1")
            }))
        }
        server.route("GET /stub/code") { request ->
            val code = lastCode(server, request.query("account") ?: "")
            Reply(if (code == null) 404 else 200, "text/plain; charset=utf-8", (code ?: "no code").toByteArray())
        }
    }

    private val COUNTRIES = listOf(
        Triple("86", "中国", "China"), Triple("852", "中国香港", "Hong Kong"), Triple("853", "中国澳门", "Macao"),
        Triple("886", "中国台湾", "Taiwan"), Triple("1", "美国", "United States"), Triple("44", "英国", "United Kingdom"),
        Triple("81", "日本", "Japan"), Triple("65", "新加坡", "Singapore"),
    )

    private fun captchaPassed(server: BackendServer, call: Call): Boolean {
        val answer = captchaAnswer(server, call.str("captchaKey") ?: return false)
        return answer != null && answer == call.str("captcha")
    }

    private fun send(server: BackendServer, account: String, channel: String): Any? {
        val code = (1..4).map { random.nextInt(10) }.joinToString("")
        synchronized(server.login) { server.login.codes[account] = code }
        println("[backend stand-in] ${channel}验证码 $code -> $account")
        return null
    }

    /** The code must be the last one sent to the account; it is used up by a match. */
    fun checkCode(server: BackendServer, account: String, code: String) = synchronized(server.login) {
        if (server.login.codes[account] != code) throw ApiError(10008, "验证码错误")
        server.login.codes.remove(account)
    }

    fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The answer's digits as seven-segment figures, dark on light, as a PNG. */
    private fun captchaImage(answer: String): ByteArray {
        val image = BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(0xEE, 0xF2, 0xF7)
        g.fillRect(0, 0, 120, 44)
        g.color = java.awt.Color(0x22, 0x33, 0x66)
        val segments = listOf("1111110", "0110000", "1101101", "1111001", "0110011", "1011011", "1011111", "1110000", "1111111", "1111011")
        answer.forEachIndexed { i, c ->
            val x = 10 + i * 27
            val on = segments[c - '0']
            val bars = listOf(intArrayOf(x + 3, 6, 14, 3), intArrayOf(x + 17, 8, 3, 13), intArrayOf(x + 17, 23, 3, 13),
                intArrayOf(x + 3, 35, 14, 3), intArrayOf(x, 23, 3, 13), intArrayOf(x, 8, 3, 13), intArrayOf(x + 3, 20, 14, 3))
            bars.forEachIndexed { s, r -> if (on[s] == '1') g.fillRect(r[0], r[1], r[2], r[3]) }
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

}
