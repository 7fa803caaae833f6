package com.bravarex.glass.server

import java.util.concurrent.ConcurrentHashMap

/**
 * What a comment or praise message tells beyond [Message]: its kind as the message lists show it
 * (2 a comment on a declare, 3 on an article, 5 a praise of a declare, 6 of an article), who sent
 * it, and the post it is about.
 */
class MessageDetail(
    val kind: Int,
    val fromUid: String,
    val ownerUid: String,
    val postId: String,
    val declareId: String?,
    val commentId: String,
    val image: String?,
    val video: String?,
)

val BackendServer.messageDetails: MutableMap<String, MessageDetail> get() = state("messageDetails") { ConcurrentHashMap() }

/**
 * The personal centers' and messages' backend: a user's profile, its nickname, avatar and cover,
 * and the messages of the message center, read one by one (a user's own articles and declares are
 * ContentApi's).
 *
 * Comments and praises are made by other people, so [notify] stands for the message the backend
 * sends a post's author when one arrives.
 */
object PersonalApi : Module {

    private const val HOST = "http://127.0.0.1:18080"

    /** [from] made [comment] on the post [postId] (or praised it, without a comment): its author gets a message. */
    fun notify(server: BackendServer, from: Account, postId: String, comment: Comment? = null): Message = synchronized(server.content) {
        val declare = server.content.declares.firstOrNull { it.id == postId }
        val article = server.content.articles.firstOrNull { it.id == postId }
        val owner = declare?.uid ?: article?.uid ?: throw ApiError(20001, "内容不存在")
        val kind = (if (declare != null) 2 else 3) + (if (comment == null) 3 else 0)
        val message = Message(server.content.nextId("PM"), if (comment == null) 2 else 1, owner,
            declare?.content ?: article!!.title, comment?.content ?: "", System.currentTimeMillis())
        server.content.messages += message
        server.messageDetails[message.id] = MessageDetail(kind, from.uid, owner, postId, declare?.id,
            comment?.id ?: "",
            declare?.images?.firstOrNull() ?: article?.image, declare?.videos?.firstOrNull()?.get("url") ?: article?.video)
        message
    }

    private fun profile(server: BackendServer, uid: String): Map<String, Any?> {
        val account = server.accounts.byUid(uid)
        if (account == null && uid != HomeApi.OFFICIAL_UID) throw ApiError(20006, "用户不存在")
        return mapOf(
            "uid" to uid, "nickName" to (account?.nickName ?: "光学链官方"), "headUrl" to (account?.headUrl ?: "$HOST/img/official.png"),
            "accountBackPhoto" to account?.accountBackPhoto, "chatId" to account?.let { AccountApi.chatId(server, it.uid) },
            "isAuth" to (account?.isAuth ?: 1), "authStatus" to (account?.authStatus ?: 0), "sex" to account?.sex, "role" to 0, "isLove" to 2,
        )
    }

    private fun name(server: BackendServer, uid: String) = server.accounts.byUid(uid)?.nickName ?: "光学链官方"

    /** Newest first, those before the page cursor [timeStamp] (a time in millis), at most [size]. */
    private fun <T> page(items: List<T>, time: (T) -> Long, timeStamp: String?, size: Int?): List<T> {
        val before = timeStamp?.toLongOrNull()
        return items.sortedByDescending(time).filter { before == null || time(it) < before }.take(size ?: 10)
    }

    private fun mine(message: Message, uid: String) = message.toUid == null || message.toUid == uid

    override fun register(server: BackendServer) {
        server.method("account_getaccountinfo") { call ->
            val viewer = call.user()
            val uid = call.need("uid")
            mapOf(
                "userInfo" to profile(server, uid),
                "isFriend" to if (AccountApi.isFriend(server, viewer.uid, uid)) 1 else 2,
                "loveStatus" to 0, "loveInfo" to null,
            )
        }

        server.method("account_updatedata") { call ->
            val account = call.user()
            call.str("nickName")?.let { nickName ->
                if (nickName.isBlank()) throw ApiError(10001, "昵称不能为空")
                if (nickName.length > 10) throw ApiError(10001, "昵称不能超过10个字")
                account.nickName = nickName
            }
            call.str("headUrl")?.let { account.headUrl = it }
            null
        }

        server.method("account_updatebackphoto") { call ->
            val account = call.user()
            account.accountBackPhoto = call.need("accountBackPhoto")
            mapOf("accountBackPhoto" to account.accountBackPhoto)
        }

        server.method("message_getmessages") { call ->
            val uid = call.user().uid
            val type = call.int("type") ?: throw ApiError(10001, "缺少参数 type")
            val messages = synchronized(server.content) { server.content.messages.filter { it.type == type && mine(it, uid) } }
            mapOf("messageArray" to page(messages, Message::time, call.str("timeStamp"), call.int("size")).map { message ->
                val detail = server.messageDetails[message.id]
                val from = detail?.let { server.accounts.byUid(it.fromUid) }
                mapOf(
                    "messageId" to message.id, "type" to (detail?.kind ?: message.type), "title" to message.title, "content" to message.content,
                    "originator" to (detail?.fromUid ?: HomeApi.OFFICIAL_UID), "nickName" to (from?.nickName ?: "光学链官方"), "headUrl" to from?.headUrl,
                    "image" to detail?.image, "vedio" to detail?.video, "status" to if (uid in message.readBy) 2 else 1,
                    "timeStamp" to message.time.toString(),
                )
            })
        }

        server.method("message_messagedetails") { call ->
            val uid = call.user().uid
            val id = call.need("messageId")
            val message = synchronized(server.content) {
                server.content.messages.firstOrNull { it.id == id && mine(it, uid) }?.also { it.readBy += uid }
            } ?: throw ApiError(20001, "消息不存在")
            val detail = server.messageDetails[message.id]
            val from = detail?.let { server.accounts.byUid(it.fromUid) }
            mapOf(
                "commentId" to (detail?.commentId ?: ""), "content" to message.content, "declareId" to detail?.declareId,
                "fromName" to from?.nickName, "fromUid" to detail?.fromUid, "headUrl" to from?.headUrl, "nickName" to (from?.nickName ?: "光学链官方"),
                "name" to detail?.let { name(server, it.ownerUid) }, "uid" to detail?.ownerUid,
                "toName" to detail?.let { name(server, it.ownerUid) }, "toUid" to detail?.ownerUid,
                "originator" to (detail?.fromUid ?: HomeApi.OFFICIAL_UID), "replyId" to null, "timeStamp" to message.time.toString(),
                "title" to message.title, "type" to (detail?.kind ?: message.type).toString(),
            )
        }
    }
}
