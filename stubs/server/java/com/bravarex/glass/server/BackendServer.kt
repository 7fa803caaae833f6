package com.bravarex.glass.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1, on the
 * port of BASE_URL in assets/base.properties, doing the backend's work in memory. The primary
 * base answers `POST` bodies `{"head": {"method": ...}, "body": {...}}` by the head's method with
 * a MyResponse (`rtnCode` 1 and `data`, or `errCode` and `errMsg`); each module of [MODULES]
 * registers its methods and other routes. The tests and the start command run it.
 */
class BackendServer(val port: Int = configuredPort()) : AutoCloseable {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val http: HttpServer = bind(port)
    private val methods = ConcurrentHashMap<String, (Call) -> Any?>()
    private val routes = ConcurrentHashMap<String, (Request) -> Reply>()
    private val data = ConcurrentHashMap<String, Any>()

    init {
        MODULES.forEach { it.register(this) }
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.executor = Executors.newCachedThreadPool()
        http.start()
    }

    /** Registers a PostBody method of the base whose path is "/[base]/". */
    fun method(name: String, base: String = "glass", handler: (Call) -> Any?) {
        methods["$base/$name"] = handler
    }

    /** Registers a handler of "[verb] [path]", e.g. "GET /expert/api/data/country". */
    fun route(verbAndPath: String, handler: (Request) -> Reply) {
        routes[verbAndPath] = handler
    }

    /** This server's state of one kind, made on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> state(name: String, init: () -> T): T = data.getOrPut(name, init) as T

    override fun close() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val request = Request(exchange.requestMethod, exchange.requestURI, exchange.requestHeaders.entries
            .associate { it.key.lowercase() to it.value.first() }, exchange.requestBody.readBytes())
        val path = request.uri.path
        val reply = routes["${request.verb} $path"]?.invoke(request)
            ?: routes.entries.firstOrNull { it.key.endsWith("*") && "${request.verb} $path".startsWith(it.key.dropLast(1)) }?.value?.invoke(request)
            ?: postBody(request)
            ?: Reply(404, "text/plain", "no such path: $path".toByteArray())
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    private fun postBody(request: Request): Reply? {
        if (request.verb != "POST") return null
        val base = request.uri.path.trim('/')
        val json = runCatching { JsonParser.parseString(request.text()).asJsonObject }.getOrNull() ?: return null
        val head = json.getAsJsonObject("head") ?: return null
        val name = head.get("method")?.asString ?: return null
        val handler = methods["$base/$name"] ?: return json(myResponse(error = ApiError(404, "unknown method $name")))
        val body = json.get("body")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        return try {
            json(myResponse(data = handler(Call(this, head, body, request))))
        } catch (e: ApiError) {
            json(myResponse(error = e))
        }
    }

    fun myResponse(data: Any? = null, error: ApiError? = null): Map<String, Any?> =
        if (error == null) mapOf("rtnCode" to 1, "timeSteam" to System.currentTimeMillis().toString(), "data" to data)
        else mapOf("rtnCode" to 0, "timeSteam" to System.currentTimeMillis().toString(), "errCode" to error.code, "errMsg" to error.message)

    fun json(value: Any?): Reply = Reply(200, "application/json; charset=utf-8", gson.toJson(value).toByteArray())

    companion object {
        /** The modules whose methods and routes the server answers. */
        val MODULES: List<Module> = listOf(LoginApi, WalletApi, HomeApi, AccountApi, AuthApi, UploadApi, ContentApi, ShopApi, MakerApi, PersonalApi, EyeApi)

        /** Binds the port, waiting while another test run on this machine holds it. */
        private fun bind(port: Int): HttpServer {
            val end = System.currentTimeMillis() + 600_000
            while (true) {
                try {
                    return HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
                } catch (e: java.net.BindException) {
                    if (System.currentTimeMillis() > end) throw e
                    Thread.sleep(200)
                }
            }
        }

        /** The port of BASE_URL in src/main/assets/base.properties. */
        fun configuredPort(): Int {
            val properties = Properties()
            File("src/main/assets/base.properties").reader().use { properties.load(it) }
            return URI(properties.getProperty("BASE_URL")).port
        }
    }
}

/** A module of the backend: registers its methods and routes on a server. */
interface Module {
    fun register(server: BackendServer)
}

/** An error answer: `errCode` and `errMsg`. */
class ApiError(val code: Int, message: String) : Exception(message)

class Request(val verb: String, val uri: URI, val headers: Map<String, String>, val body: ByteArray) {
    fun text() = String(body, Charsets.UTF_8)
    fun query(name: String): String? = uri.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
        ?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }
}

class Reply(val status: Int, val type: String, val body: ByteArray)

/** One call of a PostBody method: its head (uid, token, ...) and body. */
class Call(val server: BackendServer, val head: JsonObject, val body: JsonObject, val request: Request) {
    fun str(name: String): String? = body.get(name)?.takeUnless { it is JsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun int(name: String): Int? = str(name)?.toIntOrNull()
    fun need(name: String): String = str(name)?.takeIf { it.isNotEmpty() } ?: throw ApiError(10001, "缺少参数 $name")
    fun element(name: String): JsonElement? = body.get(name)
}
