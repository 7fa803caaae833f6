package com.bravarex.glass.server

import com.bravarex.glass.host.wallet.WalletCrypto
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.security.MessageDigest

/**
 * The wallet's backend (`/pwallet/`, the wallet's own `interface/...` endpoints answering
 * `{code, msg, data}`) and its chain node (`/pwallet/node/`, the wallet library's JSON calls): the
 * coin catalogue with prices, the chains the wallet can import keys of, the addresses reported,
 * and a ledger of balances and transactions per chain, token and address. A transaction is taken
 * only when it is signed by the key of the address it spends from and that address holds the
 * amount and fee.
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
        CatalogCoin("5", "DCR", "德信币", "DCR", "dcr", 150f, 150f, 21f),
    )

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
            balances[key(chain, "", tx.from)] = balance(chain, "", tx.from) - fee
            balances[key(chain, token, tx.to)] = balance(chain, token, tx.to) + amount
            transactions.add(tx)
        }
    }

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
            answer(server, if (names == null) catalog else catalog.filter { "${it.name},${it.platform}" in names })
        }
        server.route("POST /pwallet/interface/platform-coins") { request ->
            body(request).getAsJsonArray("platform_coins")?.forEach { ledger(server).imported.add(it.asString) }
            answer(server, "ok")
        }
        server.route("GET /pwallet/interface/supported-chain") { _ ->
            answer(server, chains.map { mapOf("name" to it, "chain" to it, "icon" to "") })
        }
        server.route("POST /pwallet/node/") { request -> node(server, body(request)) }
    }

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
        val txid = WalletCrypto.hex(MessageDigest.getInstance("SHA-256").digest(unhex(signedHex)))
        val height = synchronized(ledger) { ledger.transactions.size + 1 }
        ledger.transfer(chain, token, Tx(txid, chain, token.ifEmpty { chain }, from, raw.get("to").asString,
            BigDecimal(raw.get("amount").asString).stripTrailingZeros().toPlainString(),
            BigDecimal(raw.get("fee").asString).stripTrailingZeros().toPlainString(),
            raw.get("note")?.takeUnless { it.isJsonNull }?.asString ?: "", height, System.currentTimeMillis() / 1000))
        return txid
    }
}
