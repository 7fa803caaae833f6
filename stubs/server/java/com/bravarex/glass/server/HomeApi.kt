package com.bravarex.glass.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

/** An article (资讯) of the backend: what information_* and the home recommendations return. */
class Article(
    val id: String,
    val uid: String,
    val title: String,
    val introduction: String,
    val content: String,
    val image: String?,
    val time: Long,
) {
    var video: String? = null
    var status = 1
    var commentNum = 0
    val supporters = mutableSetOf<String>()
}

/** A declare (声明) of the backend: what declare_* and the home recommendations return. */
class Declare(val id: String, val uid: String, val content: String, val images: List<String>, val time: Long) {
    val videos = mutableListOf<Map<String, String>>()
    var open = 1
    var hide = 0
    var status = 1
    var commentNum = 0
    var forwardNum = 0
    val supporters = mutableSetOf<String>()
}

/** A message to one user, or to all (system messages without [toUid]); type 1 comment, 2 praise, 3 system. */
class Message(val id: String, val type: Int, val toUid: String?, val title: String, val content: String, val time: Long) {
    val readBy = mutableSetOf<String>()
}

/** The posts and messages the home, content and message modules share. */
class HomeContent {
    val articles = mutableListOf<Article>()
    val declares = mutableListOf<Declare>()
    val messages = mutableListOf<Message>()
    private var next = 1

    /** The counter's next id that no article, declare or message holds yet (the seeded ones among them). */
    @Synchronized
    fun nextId(prefix: String): String {
        val taken = (articles.map { it.id } + declares.map { it.id } + messages.map { it.id }).toSet()
        return generateSequence { prefix + next++ }.first { it !in taken }
    }
}

val BackendServer.content: HomeContent get() = state("homeContent") { HomeApi.seed(this) }

/** The coin prices coin_getCoin answers, by coin. */
val BackendServer.coinPrices: MutableMap<String, String> get() = state("coinPrices") { mutableMapOf("CPS" to "0.8520") }

/**
 * The home module's backend: the feed's banners, recommendations, hot events, group-buys by city,
 * coin prices and unread messages; the searches; and the article and declare lists.
 */
object HomeApi : Module {

    /** The official account that signs the backend's own posts. */
    const val OFFICIAL_UID = "10000"
    private const val HOST = "http://127.0.0.1:18080"

    private fun img(name: String) = "$HOST/img/$name.png"

    private val banners = listOf(
        mapOf("image" to img("banner1"), "detailUrl" to "$HOST/h5/article/A1", "informationId" to "A1", "sourceType" to 1, "sourceUrl" to null),
        mapOf("image" to img("banner2"), "detailUrl" to "$HOST/shop/#/activity", "informationId" to null, "sourceType" to 2, "sourceUrl" to "$HOST/shop/#/activity"),
    )

    private val products = listOf(
        mapOf("gid" to "G1001", "name" to "防蓝光眼镜", "thumb" to img("g1001"), "price" to 199.0),
        mapOf("gid" to "G1002", "name" to "儿童近视镜框", "thumb" to img("g1002"), "price" to 268.0),
        mapOf("gid" to "G1003", "name" to "偏光太阳镜", "thumb" to img("g1003"), "price" to 159.0),
    )

    private val doctors = listOf(
        mapOf("doctorId" to "D1", "doctorUid" to "20001", "name" to "王明", "headUrl" to img("d1"), "goodAt" to listOf("眼科", "视光"),
            "hospital" to "南京市眼科医院", "number" to 128, "message" to 20f, "online" to 50f, "positiveRate" to 98.5f, "createTime" to "1700000300000"),
        mapOf("doctorId" to "D2", "doctorUid" to "20002", "name" to "李华", "headUrl" to img("d2"), "goodAt" to listOf("儿童近视防控"),
            "hospital" to "上海市第一人民医院", "number" to 86, "message" to 15f, "online" to 40f, "positiveRate" to 96.0f, "createTime" to "1700000200000"),
    )

    private val shops = listOf(
        mapOf("nickName" to "明目眼镜店", "businessName" to "明目眼镜店", "uid" to "30001", "businessId" to "30001", "icon" to img("s1"),
            "mouthSum" to 320, "star" to 4.8f, "posters" to listOf(img("s1p1"), img("s1p2")), "createTime" to "1700000300000"),
        mapOf("nickName" to "视界光学", "businessName" to "视界光学", "uid" to "30002", "businessId" to "30002", "icon" to img("s2"),
            "mouthSum" to 150, "star" to 4.5f, "posters" to listOf(img("s2p1")), "createTime" to "1700000200000"),
    )

    private val nftProducts = listOf(
        mapOf("wid" to "W1", "name" to "数字藏品·镜", "url" to listOf(img("w1")), "price" to 9.9),
        mapOf("wid" to "W2", "name" to "数字藏品·光", "url" to listOf(img("w2")), "price" to 19.9),
    )

    private val searchProducts = listOf(
        mapOf("gid" to 1001L, "name" to "防蓝光眼镜", "thumb" to img("g1001"), "createTime" to "1700000300000", "businessName" to "明目眼镜店",
            "count" to 56, "amount" to "199.00", "price" to "259.00", "isReBp" to true, "enabled" to true, "payType" to 1),
        mapOf("gid" to 1002L, "name" to "儿童近视镜框", "thumb" to img("g1002"), "createTime" to "1700000200000", "businessName" to "视界光学",
            "count" to 23, "amount" to "268.00", "price" to "299.00", "isReBp" to false, "enabled" to false, "payType" to 1),
        mapOf("gid" to 1003L, "name" to "偏光太阳镜", "thumb" to img("g1003"), "createTime" to "1700000100000", "businessName" to "明目眼镜店",
            "count" to 12, "amount" to "159.00", "price" to "189.00", "isReBp" to false, "enabled" to true, "payType" to 1),
    )

    private val hotEvents = listOf(
        mapOf("name" to "爱眼日义诊", "businessName" to "南京市眼科医院", "description" to "免费验光与眼健康咨询", "price" to 0.0, "imageUrl" to img("h1"), "url" to "$HOST/shop/#/event/1"),
        mapOf("name" to "配镜节", "businessName" to "明目眼镜店", "description" to "镜框镜片套餐限时特惠", "price" to 99.0, "imageUrl" to img("h2"), "url" to "$HOST/shop/#/event/2"),
    )

    private val cities = listOf(
        mapOf("cityCode" to "320100", "cityName" to "南京"),
        mapOf("cityCode" to "310100", "cityName" to "上海"),
        mapOf("cityCode" to "110100", "cityName" to "北京"),
    )

    private val groups = listOf(
        group(1, "320100", "明目眼镜店", "新街口", "120", "1.2km", listOf("验光配镜套餐" to 199.0, "儿童镜框" to 129.0)),
        group(2, "320100", "视界光学", "湖南路", "", "", listOf("太阳镜" to 159.0)),
        group(3, "310100", "上海光明眼镜", "南京东路", "150", "800m", listOf("防蓝光镜片" to 168.0)),
    )

    private fun group(id: Int, cityCode: String, name: String, circle: String, perCapita: String, distance: String, packages: List<Pair<String, Double>>) = mapOf(
        "id" to id, "uid" to "3000$id", "nickname" to name, "name" to name, "icon" to img("gb$id"), "posters" to img("gb$id"),
        "address" to "$circle 1号", "circle" to circle, "perCapita" to perCapita, "distance" to distance, "cityCode" to cityCode.toLong(),
        "categoryOneName" to "生活服务", "categoryTwoName" to "眼镜", "categoryThreeName" to "眼镜店",
        "gbPackage" to packages.map { mapOf("name" to it.first, "dicPrice" to it.second, "price" to it.second + 40) },
    )

    /** The backend's own posts and its welcome message, there when it starts. */
    fun seed(server: BackendServer) = HomeContent().apply {
        articles += Article("A1", OFFICIAL_UID, "光学链上线公告", "光学链正式上线", "欢迎来到光学链，记录每一次视力变化。", img("a1"), 1_700_000_300_000)
        articles += Article("A2", OFFICIAL_UID, "近视防控小知识", "每天户外两小时", "保持正确用眼姿势，每天户外活动两小时。", null, 1_700_000_200_000)
        articles += Article("A3", OFFICIAL_UID, "如何选择合适的镜框", "镜框选择指南", "根据脸型与瞳距选择镜框。", img("a3"), 1_700_000_100_000)
        declares += Declare("D1", OFFICIAL_UID, "今天完成了第一次视力档案上链。", listOf(img("dc1")), 1_700_000_250_000)
        declares += Declare("D2", OFFICIAL_UID, "分享一家验光很仔细的眼镜店。", emptyList(), 1_700_000_150_000)
        messages += Message("M1", 3, null, "欢迎来到光学链", "完善个人资料，开始记录你的眼健康。", 1_700_000_000_000)
    }

    private val timeFormat get() = SimpleDateFormat("yyyy/MM/dd HH:mm")

    private fun author(server: BackendServer, uid: String): Pair<String, String?> =
        server.accounts.byUid(uid)?.let { it.nickName to it.headUrl } ?: ("光学链官方" to img("official"))

    private fun viewer(call: Call): String? = call.head.get("uid")?.takeIf { it.isJsonPrimitive }?.asString

    fun articleJson(server: BackendServer, a: Article, viewer: String?): Map<String, Any?> {
        val (nickName, headUrl) = author(server, a.uid)
        return mapOf(
            "id" to a.id, "informationId" to a.id, "uid" to a.uid, "nickName" to nickName, "headUrl" to (headUrl ?: ""),
            "title" to a.title, "introduction" to a.introduction, "content" to a.content, "image" to a.image, "video" to a.video,
            "timeStamp" to a.time.toString(), "detailUrl" to "$HOST/h5/article/${a.id}", "ShareH5" to "$HOST/h5/article/${a.id}",
            "isShop" to "0", "role" to "", "support" to if (viewer != null && viewer in a.supporters) "1" else "0",
            "praiseNum" to a.supporters.size, "commentNum" to a.commentNum, "status" to a.status,
        )
    }

    fun declareJson(server: BackendServer, d: Declare, viewer: String?): Map<String, Any?> {
        val (nickName, headUrl) = author(server, d.uid)
        return mapOf(
            "id" to d.id, "content" to d.content, "images" to d.images.joinToString(","), "videos" to d.videos,
            "hide" to d.hide, "chain" to 0, "open" to d.open, "status" to d.status, "type" to 1,
            "commentNum" to d.commentNum, "praiseNum" to d.supporters.size, "forwardNum" to d.forwardNum, "forwardArray" to emptyList<Any>(),
            "isPraise" to (viewer != null && viewer in d.supporters), "time" to timeFormat.format(Date(d.time)), "timeStamp" to d.time.toString(),
            "declareHash" to "", "hashBrowserUrl" to "",
            "userInfo" to mapOf("uid" to d.uid, "nickName" to nickName, "headUrl" to headUrl, "isAuth" to 1),
        )
    }

    /** Newest first, those before the page cursor [timeStamp] (a time in millis), at most [size]. */
    private fun <T> page(items: List<T>, time: (T) -> Long, timeStamp: String?, size: Int?): List<T> {
        val before = timeStamp?.toLongOrNull()
        return items.sortedByDescending(time).filter { before == null || time(it) < before }.take(size ?: 10)
    }

    private fun matches(key: String?, vararg texts: String?) = key.isNullOrEmpty() || texts.any { it?.contains(key) == true }

    private fun shownArticles(server: BackendServer) = synchronized(server.content) { server.content.articles.filter { it.status == 1 } }

    private fun shownDeclares(server: BackendServer) = synchronized(server.content) { server.content.declares.filter { it.open == 1 && it.status == 1 } }

    override fun register(server: BackendServer) {
        server.method("information_banner") { mapOf("array" to banners) }

        server.method("homePage_getRecommend") { call ->
            when (call.int("type")) {
                1 -> mapOf("good" to products)
                3 -> mapOf("doctors" to doctors)
                4 -> mapOf("array" to page(shownArticles(server), Article::time, null, 5).map { articleJson(server, it, viewer(call)) })
                5 -> mapOf("array" to page(shownDeclares(server), Declare::time, null, 5).map { declareJson(server, it, viewer(call)) })
                6 -> mapOf("businesses" to shops)
                7 -> mapOf("array" to nftProducts)
                else -> throw ApiError(10001, "未知的推荐类型")
            }
        }

        server.method("nftcnRecommend_selectRecommend") { hotEvents }

        server.method("cnAddr_getHotCity") { mapOf("array" to cities) }

        server.method("gbBusinessRecommend_selectRecommend") { call ->
            val cityCode = call.str("cityCode")
            groups.filter { cityCode == null || it["cityCode"].toString() == cityCode }
        }

        server.method("coin_getCoin") { call ->
            mapOf("amount" to (server.coinPrices[call.need("coins")] ?: throw ApiError(10001, "没有这个币种")))
        }

        server.method("message_unreadmessages") { call ->
            val uid = call.user().uid
            val mine = synchronized(server.content) {
                server.content.messages.filter { (it.toUid == null || it.toUid == uid) && uid !in it.readBy }
            }
            fun flag(type: Int) = if (mine.any { it.type == type }) "1" else "0"
            mapOf("UnReadComment" to flag(1), "UnReadSupport" to flag(2), "UnReadSystem" to flag(3))
        }

        server.method("homePage_search") { call ->
            val key = call.str("searchKey")
            val found: List<Map<String, Any?>> = when (call.int("type")) {
                1 -> searchProducts.filter { matches(key, it["name"] as String, it["businessName"] as String) }
                2 -> shops.filter { matches(key, it["businessName"] as String) }
                3 -> doctors.filter { matches(key, it["name"] as String, it["hospital"] as String) }
                else -> throw ApiError(10001, "未知的搜索类型")
            }
            mapOf("array" to page(found, { (it["createTime"] as String).toLong() }, call.str("timeStamp"), call.int("size")))
        }

        server.method("information_list") { call ->
            val key = call.str("searchKey")
            val found = shownArticles(server).filter { matches(key, it.title, it.introduction, it.content) }
            mapOf("array" to page(found, Article::time, call.str("timeStamp"), call.int("size")).map { articleJson(server, it, viewer(call)) })
        }

        server.method("declare_search") { call ->
            val key = call.str("searchKey")
            val found = shownDeclares(server).filter { matches(key, it.content) }
            mapOf("fbDeclaresArray" to page(found, Declare::time, call.str("timeStamp"), call.int("size")).map { declareJson(server, it, viewer(call)) })
        }

        server.method("account_updateonline") { call ->
            val account = call.user()
            val online = call.str("online") != "false"
            server.state("online") { mutableMapOf<String, Boolean>() }[account.uid] = online
            mapOf("online" to online)
        }

        server.route("GET /img/*") { request -> Reply(200, "image/png", picture(request.uri.path)) }
    }

    /** A small picture of one colour, the colour chosen by its name. */
    private fun picture(name: String): ByteArray {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color(name.hashCode() or 0x404040)
        graphics.fillRect(0, 0, 16, 16)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
