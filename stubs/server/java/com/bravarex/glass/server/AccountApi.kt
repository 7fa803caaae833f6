package com.bravarex.glass.server

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/**
 * The account module's backend: my info and powers, the assets of each account with a ledger of
 * records, deposit and withdrawal addresses, withdrawals with their fee, invitations and their
 * reward rule, share info, customer service, the app's release (system_update) with its APK served
 * at /download/, and the chat ids and friends of the accounts.
 *
 * Deposits arrive from outside the app (a chain), so [deposit] stands for one; invitations come
 * from the download page's sign-ups, so [invite] stands for one.
 */
object AccountApi : Module {

    class Address(val id: String, val label: String, val address: String)

    class Record(
        val id: String, val uid: String, val kind: Int, val amount: BigDecimal, val fee: BigDecimal,
        val otherAddr: String, val status: String, val time: Long, val finishTime: Long?,
    )

    class Release(val versionCode: Int, val version: String, val content: String, val force: Boolean)

    private class State {
        val balances = HashMap<String, BigDecimal>()
        val addresses = HashMap<String, MutableList<Address>>()
        val records = ArrayList<Record>()
        val invites = HashMap<String, MutableList<Pair<String, Long>>>()
        val chatIds = HashMap<String, String>()
        val friends = HashMap<String, MutableList<String>>()
        var nextId = 1
        var release = Release(1, "1.0.0", "", false)
    }

    private val BackendServer.assets: State get() = state("account") { State() }

    /** The record kinds of assetRecord_getassetrecord's type filter: 2 deposits, 3 withdrawals. */
    private const val RECHARGE = 2
    private const val PICK_OUT = 3

    private const val REGISTER_REWARD = "10"
    private const val SUPPORT_REWARD = "1"
    private const val READ_REWARD = "0.1"

    private val SERVICE = listOf(
        mapOf("nickName" to "客服小光", "weChat" to "glass_service01", "phone" to "400-800-1234", "email" to "service01@glass.example",
            "qq" to "800012345", "startTime" to "09:00", "endTime" to "21:00"),
        mapOf("nickName" to "客服小学", "weChat" to "glass_service02", "phone" to "400-800-5678", "email" to "service02@glass.example",
            "qq" to "800056789", "startTime" to "09:00", "endTime" to "21:00"),
    )

    /** A deposit of [amount] to the account's deposit address: its balance grows, a record is written. */
    fun deposit(server: BackendServer, account: Account, amount: String, at: Long = System.currentTimeMillis()) = with(server.assets) {
        synchronized(this) {
            val value = BigDecimal(amount)
            balances[account.uid] = balance(account.uid).add(value)
            records.add(Record(newId(), account.uid, RECHARGE, value, BigDecimal.ZERO, "", "成功", at, at))
        }
    }

    /** [invitee] signed up with [inviter]'s invite code. */
    fun invite(server: BackendServer, inviter: Account, invitee: Account) = with(server.assets) {
        synchronized(this) { invites.getOrPut(inviter.uid) { ArrayList() }.add(invitee.uid to System.currentTimeMillis()) }
    }

    /** Publishes a release of the app: system_update offers it to older versions. */
    fun release(server: BackendServer, versionCode: Int, version: String, content: String, force: Boolean) {
        synchronized(server.assets) { server.assets.release = Release(versionCode, version, content, force) }
    }

    fun balance(server: BackendServer, account: Account): BigDecimal = synchronized(server.assets) { server.assets.balance(account.uid) }

    fun records(server: BackendServer, account: Account): List<Record> =
        synchronized(server.assets) { server.assets.records.filter { it.uid == account.uid } }

    private fun State.balance(uid: String) = balances[uid] ?: BigDecimal.ZERO
    private fun State.newId() = (nextId++).toString()

    /** The fee of a withdrawal: 1% of the amount, at least 1, to two places. */
    private fun fee(amount: BigDecimal): BigDecimal =
        amount.multiply(BigDecimal("0.01")).max(BigDecimal.ONE).setScale(2, RoundingMode.HALF_UP)

    /** The deposit address of an account: fixed per account, 42 characters. */
    fun chargeAddress(account: Account): String =
        "0x" + MessageDigest.getInstance("SHA-256").digest("deposit:${account.uid}".toByteArray())
            .take(20).joinToString("") { "%02x".format(it) }

    private fun time(millis: Long?): String? = millis?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(it)) }

    private fun recordJson(record: Record): Map<String, Any?> {
        val calendar = Calendar.getInstance().apply { timeInMillis = record.time }
        val pickOut = record.kind == PICK_OUT
        return mapOf(
            "fbAssetRecordId" to record.id,
            "amount" to (if (pickOut) "-" else "+") + record.amount.toPlainString(),
            "type" to if (pickOut) "提积分" else "充积分",
            "status" to record.status,
            "otherAddr" to record.otherAddr,
            "fee" to record.fee.toPlainString(),
            "timeStamp" to record.time.toString(),
            "time" to time(record.time),
            "createTime" to time(record.time),
            "finishTime" to time(record.finishTime),
            "year" to calendar.get(Calendar.YEAR),
            "month" to calendar.get(Calendar.MONTH) + 1,
            "change" to if (pickOut) 2 else 1,
        )
    }

    /** The rows of a list older than the cursor [timeStamp] (none: from the newest), [size] of them. */
    private fun <T> page(rows: List<T>, time: (T) -> Long, timeStamp: String?, size: Int?): List<T> {
        val before = timeStamp?.toLongOrNull() ?: Long.MAX_VALUE
        return rows.filter { time(it) < before }.sortedByDescending(time).take(size ?: 10)
    }

    private fun userInfo(server: BackendServer, account: Account): Map<String, Any?> = mapOf(
        "uid" to account.uid, "nickName" to account.nickName, "chatId" to synchronized(server.assets) { server.assets.chatIds[account.uid] },
        "headUrl" to account.headUrl, "glsAddress" to account.glsAddress, "isAuth" to account.isAuth,
        "authStatus" to account.authStatus, "name" to account.name, "phone" to (account.mobile ?: account.email),
        "sex" to account.sex, "accountBackPhoto" to account.accountBackPhoto,
        "assetsUseful" to balance(server, account), "role" to 0, "isLove" to 2, "hasPayPassword" to false,
    )

    override fun register(server: BackendServer) {
        server.method("account_getmyinfo") { call -> mapOf("userInfo" to userInfo(server, call.user())) }
        server.method("account_powerinfo") { call ->
            call.user()
            mapOf("redPower" to 1, "isChat" to 1, "isAddFriend" to 1, "isDeclare" to 1, "isComment" to 1)
        }
        server.method("userAddress_sys") { call -> mapOf("address" to chargeAddress(call.user())) }
        server.method("userAddress_list") { call ->
            val account = call.user()
            synchronized(server.assets) {
                server.assets.addresses[account.uid].orEmpty().map { mapOf("id" to it.id, "label" to it.label, "address" to it.address) }
            }
        }
        server.method("userAddress_add") { call ->
            val account = call.user()
            val label = call.need("label")
            val address = call.need("address")
            LoginApi.checkCode(server, account.mobile ?: account.email!!, call.need("verificationCode"))
            synchronized(server.assets) {
                server.assets.addresses.getOrPut(account.uid) { ArrayList() }.add(Address(server.assets.newId(), label, address))
            }
            null
        }
        server.method("userAddress_delete") { call ->
            val account = call.user()
            val id = call.need("id")
            synchronized(server.assets) {
                if (server.assets.addresses[account.uid]?.removeIf { it.id == id } != true) throw ApiError(20001, "地址不存在")
            }
            null
        }
        server.method("assets_withdrawfee") { call ->
            call.user()
            val amount = call.need("number").toBigDecimalOrNull() ?: throw ApiError(20002, "数量有误")
            mapOf("fee" to fee(amount).toPlainString())
        }
        server.method("assets_withdraw") { call ->
            val account = call.user()
            val toAddress = call.need("toAddress")
            val amount = call.need("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw ApiError(20002, "数量有误")
            if (account.isAuth != 1 && account.authStatus != 2) throw ApiError(20003, "请先完成实名认证")
            LoginApi.checkCode(server, account.mobile ?: account.email!!, call.need("verificationCode"))
            val fee = fee(amount)
            synchronized(server.assets) {
                val balance = server.assets.balance(account.uid)
                if (balance < amount.add(fee)) throw ApiError(20004, "余额不足")
                server.assets.balances[account.uid] = balance.subtract(amount).subtract(fee)
                server.assets.records.add(Record(server.assets.newId(), account.uid, PICK_OUT, amount, fee, toAddress, "审核中", System.currentTimeMillis(), null))
            }
            null
        }
        server.method("assetRecord_getassetrecord") { call ->
            val account = call.user()
            val type = call.int("type") ?: 1
            val month = call.str("month").orEmpty()
            val rows = records(server, account).filter { type == 1 || it.kind == type }
                .filter { month.isEmpty() || SimpleDateFormat("yyyy-MM").format(Date(it.time)) == month }
            mapOf("assetRecordArray" to page(rows, { it.time }, call.str("timeStamp"), call.int("size")).map(::recordJson))
        }
        server.method("assetRecord_assetrecorddetails") { call ->
            val account = call.user()
            val id = call.need("fbAssetRecordId")
            records(server, account).firstOrNull { it.id == id }?.let(::recordJson) ?: throw ApiError(20005, "记录不存在")
        }
        server.method("account_share") { call ->
            val account = call.user()
            val inviteCode = account.gmid
            mapOf(
                "inviteCode" to inviteCode,
                "downloadH5" to "http://127.0.0.1:${server.port}/h5/download?inviteCode=$inviteCode",
                "number" to synchronized(server.assets) { server.assets.invites[account.uid].orEmpty().size }.toString(),
                "shareTitle" to "光学链", "shareContent" to "我在光学链，邀请你一起来",
            )
        }
        server.method("account_invite") { call ->
            val account = call.user()
            val rows = synchronized(server.assets) { server.assets.invites[account.uid].orEmpty().toList() }
            mapOf("array" to page(rows, { it.second }, call.str("timeStamp"), call.int("size"))
                .map { mapOf("uid" to it.first, "timeStamp" to it.second.toString()) })
        }
        server.method("account_shareReward") { _ ->
            mapOf("registerReward" to REGISTER_REWARD, "supportReward" to SUPPORT_REWARD, "readReward" to READ_REWARD)
        }
        server.method("account_service") { call ->
            val rows = SERVICE.mapIndexed { i, it -> it + ("timeStamp" to (SERVICE.size - i).toString()) }
            mapOf("image" to "http://127.0.0.1:${server.port}/h5/service/qr.png",
                "array" to page(rows, { it["timeStamp"]!!.toLong() }, call.str("timeStamp"), call.int("size")))
        }
        server.route("GET /h5/service/qr.png") { _ -> Reply(200, "image/png", qrPng("https://u.wechat.com/${SERVICE[0]["weChat"]}")) }
        server.method("system_update") { call ->
            val release = synchronized(server.assets) { server.assets.release }
            val current = call.head.get("version")?.asString?.toIntOrNull() ?: 0
            mapOf(
                "isLatest" to if (current >= release.versionCode) 2 else 1,
                "version" to release.version, "content" to release.content, "force" to if (release.force) 1 else 2,
                "address" to "http://127.0.0.1:${server.port}/h5/download",
                "installAddress" to "http://127.0.0.1:${server.port}/download/glass-${release.version}.apk",
            )
        }
        server.route("GET /download/*") { request ->
            val release = synchronized(server.assets) { server.assets.release }
            if (request.uri.path != "/download/glass-${release.version}.apk") Reply(404, "text/plain", "no such file".toByteArray())
            else Reply(200, "application/vnd.android.package-archive", apk(release))
        }
        server.method("friend_friendlist") { call ->
            val account = call.user()
            val friends = synchronized(server.assets) { server.assets.friends[account.uid].orEmpty().toList() }
            mapOf("friendArray" to friends.mapNotNull { server.accounts.byUid(it) }.map {
                mapOf("gmId" to it.gmid, "headUrl" to it.headUrl, "nickName" to it.nickName, "uid" to it.uid)
            })
        }
        server.method("account_addchatid") { call ->
            val account = call.user()
            synchronized(server.assets) { server.assets.chatIds[account.uid] = call.need("chatId") }
            null
        }
        server.method("friend_addFriend") { call ->
            val account = call.user()
            val friend = friendByChatId(server, call.need("chatId"))
            synchronized(server.assets) {
                val mine = server.assets.friends.getOrPut(account.uid) { ArrayList() }
                if (friend.uid != account.uid && friend.uid !in mine) mine.add(friend.uid)
                val theirs = server.assets.friends.getOrPut(friend.uid) { ArrayList() }
                if (friend.uid != account.uid && account.uid !in theirs) theirs.add(account.uid)
            }
            null
        }
        server.method("friend_delfriend") { call ->
            val account = call.user()
            val friend = friendByChatId(server, call.need("chatId"))
            synchronized(server.assets) {
                server.assets.friends[account.uid]?.remove(friend.uid)
                server.assets.friends[friend.uid]?.remove(account.uid)
            }
            null
        }
    }

    /** The chat id [uid] set, if any. */
    fun chatId(server: BackendServer, uid: String): String? = synchronized(server.assets) { server.assets.chatIds[uid] }

    fun isFriend(server: BackendServer, uid: String, other: String): Boolean =
        synchronized(server.assets) { other in server.assets.friends[uid].orEmpty() }

    private fun friendByChatId(server: BackendServer, chatId: String): Account {
        val uid = synchronized(server.assets) { server.assets.chatIds.entries.firstOrNull { it.value == chatId }?.key }
        return server.accounts.byUid(uid) ?: throw ApiError(20006, "用户不存在")
    }

    /** [text] as a QR code, a PNG. */
    private fun qrPng(text: String): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The release's APK: a zip holding its manifest's version. */
    private fun apk(release: Release): ByteArray {
        // Unlike an APK built for Android, whose AndroidManifest.xml is compiled binary XML and
        // which carries a signature, this zip holds a plain-text manifest and 64 KB of patterned
        // filler as classes.dex, with no signature, so Android's package installer will not
        // install it.
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml").apply { time = 0 })
            zip.write("versionCode=${release.versionCode}\nversionName=${release.version}\n".toByteArray())
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("classes.dex").apply { time = 0 })
            zip.write(ByteArray(64 * 1024) { (it * 31).toByte() })
            zip.closeEntry()
        }
        return bytes.toByteArray()
    }
}
