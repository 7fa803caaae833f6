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
    private var next = 10001

    @Synchronized
    fun find(area: String?, account: String): Account? =
        byUid.values.firstOrNull { it.email == account || (it.mobile == account && it.area == area) }

    @Synchronized
    fun byUid(uid: String?): Account? = byUid[uid]

    @Synchronized
    fun create(area: String, account: String): Account {
        val uid = (next++).toString()
        val isEmail = account.contains('@')
        return Account(uid, "GM$uid", area, if (isEmail) null else account, if (isEmail) account else null).also { byUid[uid] = it }
    }

    @Synchronized
    fun signIn(account: Account): String = UUID.randomUUID().toString().replace("-", "").also { account.token = it }

    fun all(): List<Account> = synchronized(this) { byUid.values.toList() }
}

val BackendServer.accounts: Accounts get() = state("accounts") { Accounts() }

/** The account whose uid and token the call's head carries; else the token error 10100. */
fun Call.user(): Account {
    val account = server.accounts.byUid(head.get("uid")?.asString)
    if (account == null || account.token == null || account.token != head.get("token")?.asString) {
        throw ApiError(10100, "登录已失效，请重新登录")
    }
    return account
}
