package com.bravarex.glass.server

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

    override fun register(server: BackendServer) {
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
