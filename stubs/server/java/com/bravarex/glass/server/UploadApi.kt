package com.bravarex.glass.server

import java.io.File
import java.util.Properties

/** An object stored in a bucket: its bytes and the type it was put with. */
class StoredObject(val type: String, val bytes: ByteArray)

/** The objects uploaded to this server, by path ("/bucket/key"). */
val BackendServer.uploads: MutableMap<String, StoredObject>
    get() = state("uploads") { java.util.concurrent.ConcurrentHashMap<String, StoredObject>() }

/**
 * The object storage (OSS) the app uploads to: the buckets of src/main/assets/oss.properties,
 * addressed by path as the OSS SDK addresses an endpoint given by IP. A PUT stores the object, a
 * GET of the link the app builds serves it back.
 */
object UploadApi : Module {

    /** The buckets named in oss.properties. */
    fun buckets(): List<String> {
        val properties = Properties()
        File("src/main/assets/oss.properties").reader().use { properties.load(it) }
        return listOf(properties.getProperty("OSS_BUCKET"), properties.getProperty("OSS_BUCKET_AUTH"))
    }

    /** The object a link of this server names, if it was uploaded. */
    fun stored(server: BackendServer, link: String): StoredObject? = server.uploads[java.net.URI(link).path]

    override fun register(server: BackendServer) {
        buckets().forEach { bucket ->
            server.route("PUT /$bucket/*") { request ->
                server.uploads[request.uri.path] = StoredObject(request.headers["content-type"] ?: "application/octet-stream", request.body)
                Reply(200, "text/plain", ByteArray(0))
            }
            server.route("GET /$bucket/*") { request ->
                val stored = server.uploads[request.uri.path]
                if (stored == null) Reply(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".toByteArray())
                else Reply(200, stored.type, stored.bytes)
            }
        }
    }
}
