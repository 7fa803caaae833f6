/*
 * Imitates the wallet backend and its chain node in memory: the coin catalogue, its prices and the
 * miner-fee ranges are fixed tables, and balances exist only in the Ledger, which changes only
 * through credit and accepted transfers. Every chain is handled alike: a transaction is a JSON
 * object signed and checked through WalletCrypto, not the chain's own transaction format.
 */
package com.bravarex.glass.server

import com.bravarex.glass.host.wallet.WalletCrypto
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.security.MessageDigest

/**
 * The wallet's backend (`/pwallet/`, the wallet's own `interface/...` endpoints answering
 * `{code, msg, data}`) and its chain node (`/pwallet/node/`, the wallet library's JSON calls): the
 * coin catalogue with prices and its search, the chains the wallet can import keys of, the miner
 * fee range and the fee withholding of each coin, the addresses reported, the local notes of
 * transactions, feedback, a block browser and a feedback page, and a ledger of balances and
 * transactions per chain, token and address. A transaction is taken only when it is signed by the
 * key of the address it spends from and that address holds the amount and fee.
 */
object WalletApi : Module {

    /** A coin of the catalogue, in the backend's field names. */
    class CatalogCoin(
        val id: String, val name: String, val nickname: String, val chain: String, val platform: String,
        val country_rate: Float, val rmb: Float, val usd: Float, val recommend: Int = 1,
        val icon: String = "", val sid: String = name.lowercase(), val treaty: String = "1",
    )

    private val catalog = listOf(
        CatalogCoin("1", "BTY", "比特元", "BTY", "bty", 0.5f, 0.5f, 0.07f),
        CatalogCoin("2", "ETH", "以太坊", "ETH", "ethereum", 20000f, 20000f, 2800f),
        CatalogCoin("3", "BTC", "比特币", "BTC", "btc", 400000f, 400000f, 56000f),
        CatalogCoin("4", "YCC", "云链", "ETH", "ethereum", 0.1f, 0.1f, 0.014f),
        CatalogCoin("5", "DCR", "德信币", "DCR", "dcr", 150f, 150f, 21f, recommend = 2),
        CatalogCoin("6", "USDT", "泰达币", "ETH", "ethereum", 7f, 7f, 1f, recommend = 2),
        CatalogCoin("7", "CCNY", "人民币稳定币", "BTY", "game", 1f, 1f, 0.14f, recommend = 0),
    )

    /** The range of the miner fee of each chain, in its coin. */
    private val minerFees = mapOf("BTY" to ("0.001" to "0.01"), "ETH" to ("0.0001" to "0.001"),
        "BTC" to ("0.0001" to "0.001"), "DCR" to ("0.001" to "0.01"))

    /** The local note of a transaction and the fee it was sent with. */
    class Memo(var memo: String, val coins_fee: String)

    /** One feedback as the page sends it. */
    class Feedback(val type: Int, val connect: String, val content: String)

    private val chains = listOf("BTY", "ETH", "BTC", "DCR")

    /** One transaction on a chain, in the library's field names. */
    class Tx(
        val txid: String, val chain: String, val coinname: String, val from: String, val to: String,
        val value: String, val fee: String, val note: String, val height: Int, val blocktime: Long,
        var type: String = "send", val status: Int = 1,
    )

    /** Balances and transactions of the chains. */
    class Ledger {
        private val balances = HashMap<String, BigDecimal>()
        val transactions = ArrayList<Tx>()
        val imported = LinkedHashSet<String>()

        private fun key(chain: String, token: String, address: String) = "$chain/$token/$address"

        @Synchronized
        fun balance(chain: String, token: String, address: String): BigDecimal =
            balances[key(chain, token, address)] ?: BigDecimal.ZERO

        /** Coins coming to an address from outside the wallet (a deposit or mining). */
        @Synchronized
        fun credit(chain: String, token: String, address: String, amount: String) {
            balances[key(chain, token, address)] = balance(chain, token, address).add(BigDecimal(amount))
        }

        @Synchronized
        fun transfer(chain: String, token: String, tx: Tx) {
            val amount = BigDecimal(tx.value)
            val fee = BigDecimal(tx.fee)
            if (amount.signum() <= 0 || fee.signum() < 0) throw ApiError(3, "bad amount")
            if (token.isEmpty()) {
                if (balance(chain, "", tx.from) < amount + fee) throw ApiError(4, "insufficient balance")
            } else if (balance(chain, token, tx.from) < amount || balance(chain, "", tx.from) < fee) {
                throw ApiError(4, "insufficient balance")
            }
            balances[key(chain, token, tx.from)] = balance(chain, token, tx.from) - amount
            // The fee leaves the sender's base-coin balance and is credited to no address, where a
            // real chain pays it to whoever mines the block.
            balances[key(chain, "", tx.from)] = balance(chain, "", tx.from) - fee
            balances[key(chain, token, tx.to)] = balance(chain, token, tx.to) + amount
            transactions.add(tx)
        }
    }

    /**
     * A new ledger holds no balances, so an address has nothing to send until credit is called for
     * it; no chain history or mining feeds it.
     */
    fun ledger(server: BackendServer): Ledger = server.state("wallet.ledger") { Ledger() }

    private fun answer(server: BackendServer, data: Any?) = server.json(mapOf("code" to 0, "msg" to "ok", "data" to data))

    private fun body(request: Request): JsonObject =
        runCatching { JsonParser.parseString(request.text()).asJsonObject }.getOrNull() ?: JsonObject()

    override fun register(server: BackendServer) {
        server.route("POST /pwallet/interface/coin/get-new-rec-list") { request ->
            val body = body(request)
            val recommend = body.get("recommend")?.asInt ?: 1
            val page = body.get("page")?.asInt ?: 1
            val limit = body.get("limit")?.asInt ?: 20
            answer(server, catalog.filter { it.recommend == recommend }.drop((page - 1) * limit).take(limit))
        }
        server.route("POST /pwallet/interface/coin/coin-index") { request ->
            val names = body(request).getAsJsonArray("names")?.map { it.asString }
            answer(server, if (names.isNullOrEmpty()) catalog else catalog.filter { "${it.name},${it.platform}" in names })
        }
        server.route("POST /pwallet/interface/platform-coins") { request ->
            body(request).getAsJsonArray("platform_coins")?.forEach { ledger(server).imported.add(it.asString) }
            answer(server, "ok")
        }
        server.route("GET /pwallet/interface/supported-chain") { _ ->
            answer(server, chains.map { mapOf("name" to it, "chain" to it, "icon" to "") })
        }
        server.route("POST /pwallet/interface/coin/search") { request ->
            val body = body(request)
            fun text(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
            val keyword = text("keyword").lowercase()
            val page = body.get("page")?.asInt ?: 1
            val limit = body.get("limit")?.asInt ?: 20
            answer(server, catalog.filter { keyword in it.name.lowercase() || keyword in it.nickname.lowercase() }
                .filter { text("chain").isEmpty() || it.chain == text("chain") }
                .filter { text("platform").isEmpty() || it.platform == text("platform") }
                .drop((page - 1) * limit).take(limit))
        }
        server.route("POST /pwallet/interface/coin/get-miner-fee-by-name") { request ->
            val fee = minerFees[body(request).get("name")?.asString]
                ?: return@route server.json(mapOf("code" to 1, "msg" to "unknown chain", "data" to null))
            answer(server, mapOf("min" to fee.first, "max" to fee.second))
        }
        server.route("GET /pwallet/interface/coin/get-with-hold") { request ->
            val coin = catalog.firstOrNull { it.platform == request.query("platform") && it.name == request.query("coinname") }
            answer(server, coin?.takeIf { it.chain == "BTY" && it.platform != "bty" }
                ?.let { mapOf("tokensymbol" to "${it.platform}.${it.name}", "coins_name" to "${it.platform}.coins") })
        }
        server.route("POST /pwallet/interface/coin/get-brower-by-platform") { request ->
            answer(server, "http://127.0.0.1:${server.port}/pwallet/browser/${body(request).get("platform")?.asString}/tx/")
        }
        server.route("GET /pwallet/browser/*") { request ->
            val txid = request.uri.path.substringAfterLast("/tx/", "")
            val tx = synchronized(ledger(server)) { ledger(server).transactions.firstOrNull { it.txid == txid } }
            val text = if (tx == null) "区块浏览器" else "${tx.txid}: ${tx.from} → ${tx.to} ${tx.value} ${tx.coinname}"
            Reply(200, "text/html; charset=utf-8", "<html><body><p>$text</p></body></html>".toByteArray())
        }
        server.route("POST /pwallet/interface/trade/add-memo") { request ->
            val body = body(request)
            memos(server)[body.get("hash").asString] = Memo(body.get("memo")?.asString ?: "", body.get("coins_fee")?.asString ?: "")
            answer(server, emptyList<String>())
        }
        server.route("POST /pwallet/interface/trade/get-memo") { request ->
            answer(server, memos(server)[body(request).get("hash")?.asString])
        }
        server.route("POST /pwallet/interface/trade/update-memo") { request ->
            val body = body(request)
            val memo = memos(server)[body.get("hash")?.asString]
                ?: return@route server.json(mapOf("code" to 1, "msg" to "no such transaction", "data" to null))
            memo.memo = body.get("memo")?.asString ?: ""
            answer(server, emptyList<String>())
        }
        server.route("GET /pwallet/feedback") { _ ->
            Reply(200, "text/html; charset=utf-8", ("<html><body><form method=\"post\" action=\"interface/feedback/add\">" +
                "<input type=\"hidden\" name=\"type\" value=\"1\"><input name=\"connect\"><textarea name=\"content\"></textarea>" +
                "<button type=\"submit\">提交</button></form></body></html>").toByteArray())
        }
        server.route("POST /pwallet/interface/feedback/add") { request ->
            val form = request.text().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            if (form["content"].isNullOrBlank()) {
                return@route server.json(mapOf("code" to 1, "msg" to "请填写反馈内容", "data" to null))
            }
            feedback(server).add(Feedback(form["type"]?.toIntOrNull() ?: 0, form["connect"] ?: "", form["content"]!!))
            answer(server, null)
        }
        server.route("POST /pwallet/node/") { request -> node(server, body(request)) }
    }

    /** The local notes by transaction hash. */
    fun memos(server: BackendServer): MutableMap<String, Memo> =
        server.state("wallet.memos") { java.util.concurrent.ConcurrentHashMap<String, Memo>() }

    /** The feedback sent, in order. */
    fun feedback(server: BackendServer): MutableList<Feedback> =
        server.state("wallet.feedback") { java.util.Collections.synchronizedList(ArrayList<Feedback>()) }

    private fun node(server: BackendServer, request: JsonObject): Reply {
        val params = request.getAsJsonObject("params") ?: JsonObject()
        fun p(name: String) = params.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
        val ledger = ledger(server)
        val result: Any? = try {
            when (request.get("method")?.asString) {
                "GetBalance" -> mapOf("currency" to p("cointype"),
                    "balance" to ledger.balance(p("cointype"), p("tokensymbol"), p("address")).toPlainString())
                "ImportAddress" -> { ledger.imported.add("${p("cointype")},${p("address")}"); p("address") }
                "SendTransaction" -> send(ledger, p("cointype"), p("tokensymbol"), p("signedtx"))
                "QueryTransactionsByAddress" -> synchronized(ledger) {
                    ledger.transactions.filter { it.chain == p("cointype") && it.coinname == p("tokensymbol").ifEmpty { p("cointype") } }
                        .filter { it.from == p("address") || it.to == p("address") }
                        .reversed().drop(p("index").toInt()).take(p("count").toInt())
                        .map { viewOf(it, p("address")) }
                }
                "QueryTransactionByTxid" -> synchronized(ledger) { ledger.transactions.firstOrNull { it.txid == p("txid") } }
                    ?: throw ApiError(5, "no such transaction")
                else -> throw ApiError(1, "unknown method")
            }
        } catch (e: ApiError) {
            return server.json(mapOf("id" to 1, "result" to null, "error" to e.message))
        }
        return server.json(mapOf("id" to 1, "result" to result, "error" to null))
    }

    private fun viewOf(tx: Tx, address: String) = Tx(tx.txid, tx.chain, tx.coinname, tx.from, tx.to, tx.value, tx.fee,
        tx.note, tx.height, tx.blocktime, if (tx.from == address) "send" else "receive", tx.status)

    private fun unhex(text: String): ByteArray = WalletCrypto.unhex(text) ?: throw ApiError(2, "not hex")

    /** Checks the signature against the sending address, then moves the coins. */
    private fun send(ledger: Ledger, chain: String, token: String, signedHex: String): String {
        val signed = JsonParser.parseString(String(unhex(signedHex))).asJsonObject
        val unsigned = unhex(signed.get("tx").asString)
        val pub = unhex(signed.get("pubkey").asString)
        val raw = JsonParser.parseString(String(unsigned)).asJsonObject
        val from = raw.get("from").asString
        if (!WalletCrypto.verify(unsigned, unhex(signed.get("signature").asString), pub) || WalletCrypto.address(chain, pub) != from) {
            throw ApiError(2, "bad signature")
        }
        // The txid is a single SHA-256 over the decoded signed bytes for every chain, not the
        // double SHA-256 Bitcoin uses or Ethereum's Keccak-256 of its encoded transaction.
        val txid = WalletCrypto.hex(MessageDigest.getInstance("SHA-256").digest(unhex(signedHex)))
        // Each accepted transaction gets its own height, one more than the count taken before it,
        // and is final at once with status 1, where a real chain packs many transactions into a
        // block and confirms them over time.
        val height = synchronized(ledger) { ledger.transactions.size + 1 }
        ledger.transfer(chain, token, Tx(txid, chain, token.ifEmpty { chain }, from, raw.get("to").asString,
            BigDecimal(raw.get("amount").asString).stripTrailingZeros().toPlainString(),
            BigDecimal(raw.get("fee").asString).stripTrailingZeros().toPlainString(),
            raw.get("note")?.takeUnless { it.isJsonNull }?.asString ?: "", height, System.currentTimeMillis() / 1000))
        return txid
    }
}
