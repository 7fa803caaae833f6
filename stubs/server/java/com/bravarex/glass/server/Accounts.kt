package com.bravarex.glass.server

import java.util.UUID

/** An account of the backend stand-in; the modules read and change it. */
class Account(
    val uid: String,
    val gmid: String,
    val area: String,
    val mobile: String?,
    val email: String?,
) {
    var password: String? = null
    var token: String? = null
    var tokenIssuedAt = 0L
    val oldTokens = HashSet<String>()
    var nickName: String = "用户" + uid.takeLast(4)
    var headUrl: String? = null
    var accountBackPhoto: String? = null
    var sex: String? = null
    var glsAddress: String? = null
    var name: String? = null
    var idCard: String? = null
    var isAuth: Int = 2
    var authStatus: Int = 0
}

/** The accounts of one server, by uid, by "area mobile" and by email. */
class Accounts {
    private val byUid = LinkedHashMap<String, Account>()

    @Synchronized
    fun find(area: String?, account: String): Account? =
        byUid.values.firstOrNull { it.email == account || (it.mobile == account && it.area == area) }

    @Synchronized
    fun byUid(uid: String?): Account? = byUid[uid]

    @Synchronized
    fun create(area: String, account: String): Account {
        val uid = nextUid.getAndIncrement().toString()
        val isEmail = account.contains('@')
        return Account(uid, "GM$uid", area, if (isEmail) null else account, if (isEmail) account else null).also { byUid[uid] = it }
    }

    /** A new token for the account; its earlier ones now answer "signed in elsewhere". */
    @Synchronized
    fun signIn(account: Account): String = UUID.randomUUID().toString().replace("-", "").also {
        account.token?.let { old -> account.oldTokens.add(old) }
        account.token = it
        account.tokenIssuedAt = System.currentTimeMillis()
    }

    @Synchronized
    fun signOut(account: Account) {
        account.token = null
    }

    fun all(): List<Account> = synchronized(this) { byUid.values.toList() }

    companion object {
        /** Uids are never given twice on this machine's run, as the real backend never reuses them. */
        private val nextUid = java.util.concurrent.atomic.AtomicInteger(10001)
    }
}

val BackendServer.accounts: Accounts get() = state("accounts") { Accounts() }

const val TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000

/**
 * The account whose uid and token the call's head carries; else the token errors the network
 * layer handles: 10101 for a token replaced by a later sign-in, 10102 for an expired one, 10100
 * for any other.
 */
fun Call.user(): Account {
    val account = server.accounts.byUid(head.get("uid")?.asString)
    val token = head.get("token")?.asString
    return when {
        account == null || token.isNullOrEmpty() -> throw ApiError(10100, "登录已失效，请重新登录")
        token in account.oldTokens -> throw ApiError(10101, "您的账号已在其他设备登录")
        token != account.token -> throw ApiError(10100, "登录已失效，请重新登录")
        System.currentTimeMillis() - account.tokenIssuedAt > TOKEN_LIFETIME_MS -> throw ApiError(10102, "登录已过期，请重新登录")
        else -> account
    }
}
