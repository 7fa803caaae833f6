/*
 * Imitates the shop's exchange, payment and expert hosts with an in-memory State held per server:
 * orders, consultations and pay codes exist only there, and every H5 host serves the same
 * generated page. Money payments answer with requests shaped for Alipay, WeChat Pay or UAC, but
 * these are built from fixed values and the order id, so no real payment service is ever reached.
 */
package com.bravarex.glass.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal

/**
 * The shop module's backend: the H5 pages of the shop, NFT, web3, OTC, game and expert hosts (each
 * a small page whose script talks to the app through the bridge); the exchange host's coin price,
 * pay orders and pay SMS codes; the shop host's mixed payment of a doctor consultation; and the
 * expert host's `ask_content`. Nothing is paid here but points: an order paid in money stays
 * unpaid until a payment service reports it, and there is none.
 */
object ShopApi : Module {
    class PayOrder(
        val pid: String, val merOrderId: String?, val uid: String, val oids: List<String>, val rmbAmount: BigDecimal,
        val gxlNumber: BigDecimal, val msgType: String, var status: String,
    )

    class Consultation(
        val sessionId: String, val pid: String, val uid: String, val doctorUid: String, val patientId: Int, val sessionType: Int,
    ) {
        var content: String? = null
        var images: List<String> = emptyList()
    }

    class State {
        /**
         * Only gxl has a price, fixed at 0.5, where a live exchange quote would move; the price
         * call refuses every other coin as unknown.
         */
        val prices = mutableMapOf("gxl" to "0.5")
        val orders = ArrayList<PayOrder>()
        val consultations = ArrayList<Consultation>()
        val codes = HashMap<String, String>()
        var next = 1
    }

    private val BackendServer.shop: State get() = state("shop") { State() }

    fun payOrders(server: BackendServer): List<PayOrder> = synchronized(server.shop) { server.shop.orders.toList() }

    fun consultations(server: BackendServer): List<Consultation> = synchronized(server.shop) { server.shop.consultations.toList() }

    /** The pay SMS code last sent to [mobile]. */
    fun lastPayCode(server: BackendServer, mobile: String): String? = synchronized(server.shop) { server.shop.codes[mobile] }

    private val PAGES = listOf("shop" to "商城", "nft" to "数字藏品", "web3" to "Web3", "otc" to "OTC", "game" to "游戏", "expert" to "专家问诊")

    override fun register(server: BackendServer) {
        PAGES.forEach { (host, title) ->
            server.route("GET /h5/$host/*") { request -> Reply(200, "text/html; charset=utf-8", page("$title ${request.uri.path}").toByteArray()) }
        }
        server.route("GET /shop/*") { request -> Reply(200, "text/html; charset=utf-8", page("商城 ${request.uri.path}").toByteArray()) }

        server.route("POST /zhaobi/root/api/unionpay/pay/coin/price") { request ->
            common(server, request) { _, body ->
                val coin = body.get("coin")?.asString ?: throw ApiError(400, "缺少参数 coin")
                mapOf("price" to (server.shop.prices[coin] ?: throw ApiError(400, "没有这个币种")))
            }
        }
        server.route("POST /zhaobi/root/api/unionpay/pay/union/order") { request ->
            common(server, request) { account, body ->
                val oids = body.getAsJsonArray("oids")?.map { it.asString }.orEmpty()
                if (oids.isEmpty()) throw ApiError(400, "缺少订单")
                val gxl = body.get("gxlNumber")?.asBigDecimal ?: BigDecimal.ZERO
                val rmb = body.get("rmbAmount")?.asBigDecimal ?: BigDecimal.ZERO
                val msgType = body.get("msgType")?.asString.orEmpty()
                checkPoints(server, account, gxl)
                val n = server.shop.next++
                val merOrderId = if (msgType.isEmpty()) null else "M$n"
                server.shop.orders.add(PayOrder("P$n", merOrderId, account.uid, oids, rmb, gxl, msgType, if (merOrderId == null) "paid" else "unpaid"))
                payAnswer("P$n", merOrderId, msgType, rmb)
            }
        }
        server.route("GET /zhaobi/root/api/sms/pay/order/captcha") { request ->
            common(server, request) { account, _ ->
                val phone = request.headers["phone"]
                if (phone.isNullOrEmpty() || phone != account.mobile && phone != account.email) throw ApiError(400, "手机号不正确")
                // The code is only stored, for lastPayCode and the points-only mixed payment to
                // read; no SMS goes out, though the answer says it was sent.
                server.shop.codes[phone] = (100000 + java.util.Random().nextInt(900000)).toString()
                "验证码已发送"
            }
        }
        server.route("POST /shop/receive/mixturePay") { request ->
            val body = runCatching { JsonParser.parseString(request.text()).asJsonObject.getAsJsonObject("body") }.getOrNull() ?: JsonObject()
            try {
                val account = byToken(server, request.headers["token"]) ?: throw ApiError(10100, "登录已失效，请重新登录")
                val answer = synchronized(server.shop) {
                    val gxl = body.get("gxlNumber")?.asBigDecimal ?: BigDecimal.ZERO
                    val rmb = body.get("rmbAmount")?.asBigDecimal ?: BigDecimal.ZERO
                    val pointsOnly = body.get("type")?.asInt == 0
                    if (pointsOnly) {
                        val mobile = account.mobile ?: account.email ?: ""
                        val code = body.get("captcha")?.asString
                        if (code.isNullOrEmpty() || server.shop.codes[mobile] != code) throw ApiError(10008, "验证码错误")
                        server.shop.codes.remove(mobile)
                    }
                    checkPoints(server, account, gxl)
                    val msgType = if (pointsOnly) "" else body.get("msgType")?.asString.orEmpty()
                    val n = server.shop.next++
                    val merOrderId = if (msgType.isEmpty()) null else "M$n"
                    server.shop.orders.add(PayOrder("P$n", merOrderId, account.uid, emptyList(), rmb, gxl, msgType, if (merOrderId == null) "paid" else "unpaid"))
                    server.shop.consultations.add(Consultation("S$n", "P$n", account.uid, body.get("uid")?.asString.orEmpty(),
                        body.get("patientId")?.asInt ?: 0, body.get("sessionType")?.asInt ?: 0))
                    payAnswer("P$n", merOrderId, msgType, rmb) + ("sessionId" to "S$n")
                }
                server.json(server.myResponse(data = answer))
            } catch (e: ApiError) {
                server.json(server.myResponse(error = e))
            }
        }
        server.method("ask_content", base = "expert") { call ->
            val account = call.user()
            synchronized(server.shop) {
                val consultation = server.shop.consultations.firstOrNull { it.sessionId == call.str("sessionId") && it.uid == account.uid }
                    ?: throw ApiError(10001, "没有这个问诊")
                consultation.content = call.need("content")
                consultation.images = call.element("image")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            }
            null
        }
    }

    private fun byToken(server: BackendServer, token: String?): Account? =
        token?.takeIf { it.isNotEmpty() }?.let { t -> server.accounts.all().firstOrNull { it.token == t } }

    private fun checkPoints(server: BackendServer, account: Account, gxl: BigDecimal) {
        if (gxl.signum() > 0 && AccountApi.balance(server, account) < gxl) throw ApiError(20004, "积分不足")
    }

    /** What a pay order answers: its ids and, for money, the payment service and its request. */
    private fun payAnswer(pid: String, merOrderId: String?, msgType: String, rmb: BigDecimal): Map<String, Any?> {
        if (merOrderId == null) return mapOf("pid" to pid)
        // These have the shape of the payment services' app requests but carry fixed or
        // order-derived values; a real WeChat Pay app request also carries partnerid, noncestr,
        // timestamp and sign, which are left out here.
        val (targetSys, request) = when (msgType) {
            "trade.precreate" -> "Alipay 2.0" to mapOf("qrCode" to "https://qr.alipay.example/$merOrderId", "totalAmount" to rmb.toPlainString())
            "wx.appPreOrder" -> "WXPay" to mapOf("appid" to "wx0000000000000000", "prepayid" to "wx$merOrderId", "package" to "Sign=WXPay")
            "uac.appOrder" -> "UAC" to mapOf("tn" to "TN$merOrderId")
            else -> throw ApiError(400, "不支持的支付方式")
        }
        return mapOf("pid" to pid, "merOrderId" to merOrderId, "targetSys" to targetSys, "appPayRequest" to request)
    }

    /** An exchange-host call: the account of the `token` header and the JSON body, answered as a CommonResponse. */
    private fun common(server: BackendServer, request: Request, handler: (Account, JsonObject) -> Any?): Reply {
        val body = runCatching { JsonParser.parseString(request.text()).asJsonObject }.getOrNull() ?: JsonObject()
        return try {
            val account = byToken(server, request.headers["token"]) ?: throw ApiError(401, "登录已失效，请重新登录")
            server.json(mapOf("code" to 200, "message" to "success", "data" to synchronized(server.shop) { handler(account, body) }))
        } catch (e: ApiError) {
            server.json(mapOf("code" to e.code, "message" to e.message, "data" to null))
        }
    }

    /** A page of the shop's H5 site: its script asks the app for the user and shows what the app answers. */
    private fun page(title: String) = """<!doctype html>
<html><head><meta charset="utf-8"><title>$title</title></head>
<body><h1>$title</h1><p id="user"></p><p id="pay"></p>
<script>
function call(name, data, cb) {
  var id = 'dscb' + Math.random().toString(36).slice(2);
  window[id] = cb;
  return window._dsbridge.call(name, JSON.stringify({data: data, _dscbstub: id}));
}
function setNationGXL(nation) { document.documentElement.lang = nation; }
function toPayResult(result) { document.getElementById('pay').textContent = JSON.stringify(result); }
call('getToken', {force: false}, function (token) {
  if (token) call('getUid', null, function (uid) { document.getElementById('user').textContent = uid; });
});
</script></body></html>
"""
}
