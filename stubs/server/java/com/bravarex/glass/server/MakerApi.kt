/*
 * Keeps the maker space in one MakerSpace per server, created on first use with three joined
 * sample enterprises, and serves the enterprise calls from it; every call that reads or changes
 * enterprises locks that MakerSpace. Applications, chain steps and tokens advance only through
 * status numbers. Apply sets 1, recall turns 1 into 4, and only review turns 1 into 3 or records
 * steps, doing so at once for every enterprise; nothing here ever sets status 2. Lists page by
 * time, where the cursor is the time of the last item seen and the size defaults to 10. A token
 * can be requested only once all six chain steps are recorded and while every earlier token is
 * refused.
 */
package com.bravarex.glass.server

/** An enterprise of the maker space: an application, its review state, its followers, comments, chain steps and tokens. */
class Enterprise(val id: String, val ownerUid: String, var createTime: Long) {
    var logo = ""
    var name = ""
    var outline = ""
    var shopClass: List<String> = emptyList()
    var staffNumber = 0
    var address = ""
    var phone = ""
    var legalRepresentative = ""
    var licenseKey = ""
    var validTime = ""
    var posters: List<String> = emptyList()
    var certificates: List<String> = emptyList()

    /** 1 under review, 2 refused, 3 joined, 4 revoked by its owner. */
    var status = 1
    val supporters = mutableSetOf<String>()
    val despisers = mutableSetOf<String>()
    val followers = mutableSetOf<String>()
    val comments = mutableListOf<EnterpriseComment>()

    /** Chain-reform steps done (step to time); the step its owner asked for waits in [pendingProcess]. */
    val process = sortedMapOf<Int, Long>()
    var pendingProcess: Int? = null
    val tokens = mutableListOf<EnterpriseToken>()
}

class EnterpriseComment(val uid: String, val content: String, val time: Long)

/** A token an enterprise asked to issue; status 1 under review, 2 refused, 3 issued. */
class EnterpriseToken(
    val addr: String, val detail: String, val enAbbreviate: String, val enName: String,
    val number: Double, val zh: String, val time: Long,
) {
    var status = 1
}

/** The enterprises of one server, with the scopes an enterprise may choose. */
class MakerSpace {
    val enterprises = mutableListOf<Enterprise>()
    val scopes = listOf("眼镜零售", "视光服务", "镜片制造", "镜框设计")
    private var next = 1

    @Synchronized
    fun nextId() = "E" + next++

    fun find(id: String?): Enterprise = synchronized(this) { enterprises.firstOrNull { it.id == id } } ?: throw ApiError(10001, "企业不存在")
}

val BackendServer.makerSpace: MakerSpace get() = state("makerSpace") { MakerApi.seed() }

/**
 * The maker space's backend: the enterprises that joined, their approval, follows and comments;
 * applications to join and their revocation; the chain-reform progress and the enterprise tokens.
 * Applications, chain steps and tokens wait for the backend's reviewers, whom [review] stands for.
 */
object MakerApi : Module {
    private const val HOST = "http://127.0.0.1:18080"
    const val CHAIN_STEPS = 6

    private fun img(name: String) = "$HOST/img/$name.png"

    fun seed() = MakerSpace().apply {
        enterprises += joined("E101", "30001", 1_700_000_300_000, "明目眼镜", "专注青少年近视防控的眼镜连锁", listOf("眼镜零售", "视光服务"), "ep1")
        enterprises += joined("E102", "30002", 1_700_000_200_000, "视界光学", "树脂镜片研发与生产", listOf("镜片制造"), "ep2")
        enterprises += joined("E103", "30003", 1_700_000_100_000, "方圆镜架", "原创钛合金镜框设计", listOf("镜框设计"), "ep3")
        enterprises[0].comments += EnterpriseComment(HomeApi.OFFICIAL_UID, "验光很仔细，推荐", 1_700_000_400_000)
    }

    private fun joined(id: String, owner: String, time: Long, name: String, outline: String, scope: List<String>, picture: String) =
        Enterprise(id, owner, time).apply {
            this.name = name
            this.outline = outline
            logo = img(picture)
            shopClass = scope
            staffNumber = 20
            address = "江苏省 南京市 鼓楼区,中山路${id.drop(1)}号"
            phone = "025-8888${id.drop(1)}"
            legalRepresentative = "张$name"
            licenseKey = "91320100MA${id.drop(1)}0000X"
            validTime = "2030-12"
            posters = listOf(img("${picture}p"))
            certificates = listOf(img("${picture}c"))
            status = 3
            process[1] = time + 1000
            process[2] = time + 2000
        }

    /**
     * The reviewers' turn: every application under review joins, every asked chain step is done
     * (with the steps before it) and every token under review is issued.
     */
    fun review(server: BackendServer) = synchronized(server.makerSpace) {
        val now = System.currentTimeMillis()
        server.makerSpace.enterprises.forEach { e ->
            if (e.status == 1) e.status = 3
            e.pendingProcess?.let { step -> (1..step).forEach { e.process.putIfAbsent(it, now) } }
            e.pendingProcess = null
            e.tokens.filter { it.status == 1 }.forEach { it.status = 3 }
        }
    }

    private fun viewer(call: Call): String? = runCatching { call.user().uid }.getOrNull()

    private fun own(call: Call, uid: String): Enterprise {
        val e = call.server.makerSpace.find(call.str("enterpriseId"))
        if (e.ownerUid != uid) throw ApiError(10001, "无权操作该企业")
        return e
    }

    /** The page of [list] after the [cursor] time, newest first or oldest first. */
    private fun <T> page(list: List<T>, time: (T) -> Long, cursor: String?, ascending: Boolean, size: Int?): List<T> {
        val from = cursor?.toLongOrNull()
        return list.sortedBy { if (ascending) time(it) else -time(it) }
            .filter { from == null || if (ascending) time(it) > from else time(it) < from }
            .take(size ?: 10)
    }

    private fun space(e: Enterprise, uid: String?) = mapOf(
        "enterpriseId" to e.id, "enterpriseLogo" to e.logo, "enterpriseName" to e.name, "enterpriseOutline" to e.outline,
        "enterprisePoster" to e.posters, "commentCount" to e.comments.size, "supportCount" to e.supporters.size,
        "despiseCount" to e.despisers.size, "followCount" to e.followers.size, "isSupport" to (uid in e.supporters),
        "isDespise" to (uid in e.despisers), "isFollow" to (uid in e.followers), "createTime" to e.createTime,
    )

    private fun card(e: Enterprise) = mapOf(
        "enterpriseId" to e.id, "enterpriseName" to e.name, "enterpriseLogo" to e.logo, "enterpriseOutline" to e.outline,
        "enterprisePoster" to e.posters, "status" to e.status, "createTime" to e.createTime.toString(),
    )

    private fun token(e: Enterprise, t: EnterpriseToken) = mapOf(
        "enterpriseId" to e.id, "addr" to t.addr, "detail" to t.detail, "enAbbreviate" to t.enAbbreviate, "enName" to t.enName,
        "isAppend" to false, "number" to t.number.toBigDecimal().stripTrailingZeros().toPlainString(), "status" to t.status,
        "zh" to t.zh, "createTime" to t.time,
    )

    override fun register(server: BackendServer) {
        val space = server.makerSpace

        server.method("enterprise_classShop") { mapOf("array" to space.scopes.map { mapOf("name" to it) }) }

        server.method("enterprise_list") { call ->
            val uid = viewer(call)
            val shopClass = call.str("shopClass").orEmpty()
            synchronized(space) {
                val joined = space.enterprises.filter { it.status == 3 && (shopClass.isEmpty() || shopClass in it.shopClass) }
                val list = page(joined, { it.createTime }, call.str("timeStamp"), call.str("time") == "asc", call.int("size"))
                mapOf("array" to list.map { space(it, uid) })
            }
        }

        server.method("enterprise_support") { call ->
            val uid = call.user().uid
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                if (uid in e.supporters || uid in e.despisers) throw ApiError(10001, "您已评价过该企业")
                when (call.int("type")) {
                    1 -> e.supporters += uid
                    2 -> e.despisers += uid
                    else -> throw ApiError(10001, "参数错误 type")
                }
                mapOf("supportCount" to e.supporters.size, "despiseCount" to e.despisers.size)
            }
        }

        server.method("enterprise_follow") { call ->
            val uid = call.user().uid
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                when (call.int("type")) {
                    1 -> e.followers += uid
                    2 -> e.followers -= uid
                    else -> throw ApiError(10001, "参数错误 type")
                }
                mapOf("followCount" to e.followers.size)
            }
        }

        server.method("enterprise_detail") { call ->
            val uid = call.user().uid
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                if (e.status != 3 && e.ownerUid != uid) throw ApiError(10001, "企业不存在")
                mapOf(
                    "enterpriseLogo" to e.logo, "enterpriseName" to e.name, "enterpriseOutline" to e.outline, "shopClass" to e.shopClass,
                    "staffNumber" to e.staffNumber, "address" to e.address, "phone" to e.phone, "legalRepresentative" to e.legalRepresentative,
                    "licenseKey" to e.licenseKey, "validTime" to e.validTime, "enterprisePoster" to e.posters,
                    "qualificationCertificate" to e.certificates, "process" to (e.process.keys.maxOrNull() ?: 0),
                    "followCount" to e.followers.size, "isFollow" to (uid in e.followers), "isMy" to (e.ownerUid == uid),
                )
            }
        }

        server.method("enterprise_commentList") { call ->
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                val list = page(e.comments, { it.time }, call.str("timeStamp"), false, call.int("size"))
                mapOf("array" to list.map { c ->
                    val author = server.accounts.byUid(c.uid)
                    mapOf("content" to c.content, "headUrl" to (author?.headUrl ?: ""), "createTime" to c.time,
                        "nickName" to (author?.nickName ?: "用户"))
                })
            }
        }

        server.method("enterprise_comment") { call ->
            val uid = call.user().uid
            val content = call.need("content")
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                val time = maxOf(System.currentTimeMillis(), (e.comments.maxOfOrNull { it.time } ?: 0) + 1)
                e.comments += EnterpriseComment(uid, content, time)
                mapOf("createTime" to time)
            }
        }

        server.method("enterprise_apply") { call ->
            val uid = call.user().uid
            listOf("enterpriseLogo", "enterpriseName", "enterpriseOutline", "address", "phone", "legalRepresentative", "licenseKey", "validTime")
                .forEach { call.need(it) }
            val posters = call.element("enterprisePoster")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            val certs = call.element("qualificationCertificate")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            if (posters.isEmpty()) throw ApiError(10001, "缺少参数 enterprisePoster")
            if (certs.isEmpty()) throw ApiError(10001, "缺少参数 qualificationCertificate")
            synchronized(space) {
                val id = call.str("enterpriseId").orEmpty()
                val e = if (id.isEmpty()) Enterprise(space.nextId(), uid, System.currentTimeMillis()).also { space.enterprises += it }
                else own(call, uid).also {
                    if (it.status == 1 || it.status == 3) throw ApiError(10001, "该申请无需重新提交")
                    it.createTime = System.currentTimeMillis()
                }
                e.logo = call.str("enterpriseLogo")!!
                e.name = call.str("enterpriseName")!!
                e.outline = call.str("enterpriseOutline")!!
                e.shopClass = call.element("shopClass")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
                e.staffNumber = call.int("staffNumber") ?: 0
                e.address = call.str("address")!!
                e.phone = call.str("phone")!!
                e.legalRepresentative = call.str("legalRepresentative")!!
                e.licenseKey = call.str("licenseKey")!!
                e.validTime = call.str("validTime")!!
                e.posters = posters
                e.certificates = certs
                e.status = 1
                mapOf("enterpriseId" to e.id)
            }
        }

        server.method("enterprise_recall") { call ->
            val uid = call.user().uid
            synchronized(space) {
                val e = own(call, uid)
                if (e.status != 1) throw ApiError(10001, "该申请不在审核中")
                e.status = 4
                mapOf("enterpriseId" to e.id)
            }
        }

        server.method("enterprise_myEnterprise") { call ->
            val uid = call.user().uid
            synchronized(space) {
                val mine = space.enterprises.filter { it.ownerUid == uid }
                mapOf("array" to page(mine, { it.createTime }, call.str("timeStamp"), false, call.int("size")).map { card(it) })
            }
        }

        server.method("enterprise_myFollowEnterprise") { call ->
            val uid = call.user().uid
            synchronized(space) {
                val followed = space.enterprises.filter { uid in it.followers }
                mapOf("array" to page(followed, { it.createTime }, call.str("timeStamp"), false, call.int("size")).map { card(it) })
            }
        }

        server.method("enterprise_getProcess") { call ->
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                mapOf("array" to e.process.map { (step, time) -> mapOf("process" to step, "time" to time) })
            }
        }

        server.method("enterprise_updateProcess") { call ->
            val uid = call.user().uid
            val step = call.int("process")?.takeIf { it in 1..CHAIN_STEPS } ?: throw ApiError(10001, "链改进程序号错误")
            synchronized(space) {
                val e = own(call, uid)
                if (e.status != 3) throw ApiError(10001, "企业尚未入驻")
                if (e.pendingProcess != null) throw ApiError(10001, "链改进程正在审核")
                e.pendingProcess = step
                mapOf("process" to step)
            }
        }

        server.method("enterprise_issueNew") { call ->
            synchronized(space) {
                val e = space.find(call.str("enterpriseId"))
                e.tokens.lastOrNull()?.let { token(e, it) }
            }
        }

        server.method("enterprise_issue") { call ->
            val uid = call.user().uid
            val number = call.str("number")?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError(10001, "发行数量错误")
            synchronized(space) {
                val e = own(call, uid)
                if (e.process.size < CHAIN_STEPS) throw ApiError(10001, "请先完成企业链改")
                if (e.tokens.any { it.status != 2 }) throw ApiError(10001, "已有企业积分正在审核")
                val t = EnterpriseToken(call.need("addr"), call.need("detail"), call.need("enAbbreviate"), call.need("enName"), number,
                    call.need("zh"), System.currentTimeMillis())
                e.tokens += t
                mapOf("status" to t.status)
            }
        }
    }
}
