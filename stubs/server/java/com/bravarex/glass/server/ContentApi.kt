/*
 * Registers the content module's methods on the server. Articles and declares live in the shared
 * HomeContent (`server.content`) and are read or changed while synchronized on it. Comments,
 * reports, shields and read rewards live in ContentState under its own lock, and each user's
 * unpublished declare is kept in `drafts` by uid. Lookups that find nothing throw ApiError with a
 * code, which the server turns into an error MyResponse. Every list goes through `page`, which
 * sorts newest first, keeps only items strictly older than the `timeStamp` cursor and takes `size`
 * items, ten by default. A read reward needs `key` to equal the hex SHA-256 of uid plus article
 * id, and a user can claim it once per article; a second praise is refused in the same way.
 * `declare_submit` with `temp` 1 stores the declare as the user's draft, keeping the draft's id
 * when `declareId` matches it. Without `temp` 1, it publishes the declare and clears the draft.
 */
package com.bravarex.glass.server

import java.security.MessageDigest

private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** A comment on an article (type 1) or a declare (type 2), with its replies. */
class Comment(val id: String, val targetId: String, val uid: String, val content: String, val time: Long) {
    val replies = mutableListOf<Reply>()

    /** A reply to the comment or to one of its replies, addressed to [toUid]. */
    class Reply(val id: String, val commentId: String, val fromUid: String, val toUid: String, val content: String, val time: Long)
}

/** The comments, reports, shields and read rewards of the content module. */
class ContentState {
    val comments = mutableListOf<Comment>()
    /** "type:id:reason" reports, by reporter uid. */
    val reports = mutableListOf<Triple<String, String, String>>()
    /** What each user shielded: "1:<article id>", "2:<declare id>" or "3:<uid>". */
    val shields = mutableMapOf<String, MutableSet<String>>()
    /** The articles each user was rewarded for reading. */
    val rewarded = mutableMapOf<String, MutableSet<String>>()
}

val BackendServer.contentState: ContentState get() = state("contentState") { ContentState() }

/** The declares each user saved as a draft and has not published yet, by uid. */
val BackendServer.drafts: MutableMap<String, Declare> get() = state("declareDrafts") { mutableMapOf<String, Declare>() }

/**
 * The content module's backend: publishing declares (drafts too) and articles, their details,
 * history, forwarding, deleting, open status, praise, comments and replies, reports and shields.
 */
object ContentApi : Module {

    private fun videos(call: Call): List<Map<String, String>> =
        call.element("videos")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
            ?.map { mapOf("url" to it.get("url").asString, "previewUrl" to it.get("previewUrl").asString) }.orEmpty()

    private fun publishedJson(d: Declare) = mapOf(
        "id" to d.id, "images" to d.images.joinToString(","), "videos" to d.videos, "content" to d.content,
        "open" to d.open, "hide" to d.hide, "chain" to 0, "createTime" to d.time.toString(), "updateTime" to d.time.toString(),
    )

    private fun nick(server: BackendServer, uid: String?) = server.accounts.byUid(uid)?.nickName ?: "光学链官方"

    private fun head(server: BackendServer, uid: String?) = server.accounts.byUid(uid)?.headUrl

    private fun viewer(call: Call): String? = call.head.get("uid")?.takeIf { it.isJsonPrimitive }?.asString

    private fun declare(server: BackendServer, id: String?) =
        synchronized(server.content) { server.content.declares.firstOrNull { it.id == id } } ?: throw ApiError(60028, "该宣言已删除")

    private fun article(server: BackendServer, id: String?) =
        synchronized(server.content) { server.content.articles.firstOrNull { it.id == id && it.status == 1 } } ?: throw ApiError(60027, "该资讯已删除")

    private fun replyJson(server: BackendServer, r: Comment.Reply) = mapOf(
        "id" to r.id, "comId" to r.commentId, "content" to r.content, "createTime" to r.time.toString(), "updateTime" to r.time.toString(),
        "fromUid" to r.fromUid, "fromUidNickName" to nick(server, r.fromUid), "fromUidHeadUrl" to head(server, r.fromUid),
        "toUid" to r.toUid, "toUidNickName" to nick(server, r.toUid), "toUidHeadUrl" to head(server, r.toUid), "type" to "1",
    )

    private fun commentJson(server: BackendServer, c: Comment) = mapOf(
        "id" to c.id, "declareId" to c.targetId, "content" to c.content, "createTime" to c.time.toString(),
        "commentator" to c.uid, "commentatorNickName" to nick(server, c.uid), "commentatorHeaderUrl" to head(server, c.uid),
        "replyNum" to c.replies.size, "latestReply" to c.replies.lastOrNull()?.let { replyJson(server, it) },
    )

    /** Newest first, older than the cursor [timeStamp], at most [size]. */
    private fun <T> page(items: List<T>, time: (T) -> Long, timeStamp: String?, size: Int?): List<T> {
        val before = timeStamp?.toLongOrNull()
        return items.sortedByDescending(time).filter { before == null || time(it) < before }.take(size ?: 10)
    }

    override fun register(server: BackendServer) {
        server.method("information_detail") { call -> HomeApi.articleJson(server, article(server, call.need("id")), viewer(call)) }

        server.method("information_readReward") { call ->
            val user = call.user()
            val a = article(server, call.need("id"))
            if (call.str("key") != sha256(user.uid + a.id)) throw ApiError(10001, "参数错误")
            if (!synchronized(server.contentState) { server.contentState.rewarded.getOrPut(user.uid) { mutableSetOf() }.add(a.id) }) throw ApiError(60031, "已经领取过阅读奖励")
            null
        }

        server.method("information_getHistory") { call ->
            val uid = call.need("uid")
            val mine = synchronized(server.content) { server.content.articles.filter { it.uid == uid && it.status == 1 } }
            mapOf("array" to page(mine, Article::time, call.str("timeStamp"), call.int("size")).map { HomeApi.articleJson(server, it, viewer(call)) })
        }

        server.method("information_add") { call ->
            val user = call.user()
            val a = Article(server.content.nextId("A"), user.uid, call.need("title"), call.str("introduction").orEmpty(),
                call.need("content"), call.str("image")?.takeIf { it.isNotEmpty() }, System.currentTimeMillis())
            a.video = call.str("video")?.takeIf { it.isNotEmpty() }
            synchronized(server.content) { server.content.articles += a }
            null
        }

        server.method("declare_detail") { call ->
            val d = declare(server, call.need("id"))
            if (d.open == 0 && d.uid != viewer(call)) throw ApiError(60029, "该宣言仅作者可见")
            HomeApi.declareJson(server, d, viewer(call)) + mapOf("declareId" to d.id, "originator" to d.uid,
                "originatorNickName" to nick(server, d.uid), "originatorHeadUrl" to head(server, d.uid), "createTime" to d.time, "updateTime" to d.time)
        }

        server.method("declare_getdeclares") { call ->
            val uid = call.need("uid")
            val own = uid == viewer(call)
            val theirs = synchronized(server.content) { server.content.declares.filter { it.uid == uid && (own || it.open == 1) } }
            mapOf("fbDeclaresArray" to page(theirs, Declare::time, call.str("timeStamp"), call.int("size")).map { HomeApi.declareJson(server, it, viewer(call)) })
        }

        server.method("declare_forward") { call ->
            val user = call.user()
            val origin = declare(server, call.need("id"))
            val forward = Declare(server.content.nextId("D"), user.uid, call.str("content").orEmpty().ifEmpty { "转发宣言" },
                origin.images, System.currentTimeMillis()).apply {
                videos += origin.videos
                open = call.int("open") ?: 1
                hide = call.int("hide") ?: 0
            }
            synchronized(server.content) {
                origin.forwardNum++
                server.content.declares += forward
            }
            null
        }

        server.method("declare_delete") { call ->
            val user = call.user()
            val d = declare(server, call.need("id"))
            if (d.uid != user.uid) throw ApiError(60030, "只能删除自己的宣言")
            synchronized(server.content) { server.content.declares.remove(d) }
            null
        }

        server.method("declare_updateopen") { call ->
            val user = call.user()
            val d = declare(server, call.need("id"))
            if (d.uid != user.uid) throw ApiError(60030, "只能修改自己的宣言")
            d.open = call.need("open").toInt()
            null
        }

        server.method("declare_support") { call ->
            val user = call.user()
            val id = call.need("id")
            val supporters = if (call.int("type") == 1) article(server, id).supporters else declare(server, id).supporters
            synchronized(server.content) { if (!supporters.add(user.uid)) throw ApiError(60032, "已经点赞过了") }
            null
        }

        server.method("declare_report") { call ->
            val user = call.user()
            synchronized(server.contentState) { server.contentState.reports += Triple(user.uid, "${call.need("type")}:${call.need("id")}", call.need("content")) }
            null
        }

        server.method("account_shield") { call ->
            val user = call.user()
            synchronized(server.contentState) { server.contentState.shields.getOrPut(user.uid) { mutableSetOf() } += "${call.need("type")}:${call.need("shield")}" }
            null
        }

        server.method("comment_list") { call ->
            val target = call.need("declareId")
            val found = synchronized(server.contentState) { server.contentState.comments.filter { it.targetId == target } }
            page(found, Comment::time, call.str("timeStamp"), call.int("size")).map { commentJson(server, it) }
        }

        server.method("comment_submit") { call ->
            val user = call.user()
            val target = call.need("declareId")
            val content = call.need("content")
            if (call.int("type") == 1) article(server, target).commentNum++ else declare(server, target).commentNum++
            val c = Comment(server.content.nextId("C"), target, user.uid, content, System.currentTimeMillis())
            synchronized(server.contentState) { server.contentState.comments += c }
            commentJson(server, c)
        }

        server.method("reply_list") { call ->
            val id = call.need("commentId")
            val c = synchronized(server.contentState) { server.contentState.comments.firstOrNull { it.id == id } } ?: throw ApiError(60033, "该评论已删除")
            page(c.replies.toList(), Comment.Reply::time, call.str("timeStamp"), call.int("size")).map { replyJson(server, it) }
        }

        server.method("reply_submit") { call ->
            val user = call.user()
            val id = call.need("commentId")
            val c = synchronized(server.contentState) { server.contentState.comments.firstOrNull { it.id == id } } ?: throw ApiError(60033, "该评论已删除")
            val r = Comment.Reply(server.content.nextId("R"), c.id, user.uid, call.str("toUid").orEmpty(), call.need("content"), System.currentTimeMillis())
            synchronized(server.contentState) { c.replies += r }
            replyJson(server, r)
        }

        server.method("declare_submit") { call ->
            val user = call.user()
            val content = call.need("content")
            val images = call.str("images").orEmpty().split(",").filter { it.isNotEmpty() }
            val draft = server.drafts[user.uid]
            val id = call.str("declareId")?.takeIf { it == draft?.id } ?: server.content.nextId("D")
            val declare = Declare(id, user.uid, content, images, System.currentTimeMillis()).apply {
                videos += videos(call)
                open = call.int("open") ?: 1
                hide = call.int("hide") ?: 0
            }
            synchronized(server.content) {
                if (call.int("temp") == 1) {
                    server.drafts[user.uid] = declare
                } else {
                    server.drafts.remove(user.uid)
                    server.content.declares += declare
                }
            }
            publishedJson(declare)
        }

        server.method("declare_unprocess") { call ->
            server.drafts[call.user().uid]?.let { publishedJson(it) }
        }
    }
}
