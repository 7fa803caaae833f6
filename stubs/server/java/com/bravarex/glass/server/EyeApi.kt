/*
 * Keeps each server's eye files in one EyeFiles object, whose members and records are read or
 * changed while synchronized on it, and registers the eye_* methods over them. Every record access
 * passes through `member`, so a caller reaches only members whose uid is the caller's, and only
 * those members' records. `eye_addArchives` checks the check day and needs at least one of
 * refraction data, checklist or photos. It accepts a refraction grid only with 8 rows whose first
 * two rows hold multiples of 25. It then creates a record or rewrites an existing one and clears
 * that record's chain hash. Putting a record on the chain stores "0x" plus the SHA-256 hex of its
 * id, member, day and data as JSON, once per record; the batch method counts only the records it
 * newly hashed. The monthly and yearly counts group records that have at least two refraction rows
 * and give each eye's rounded mean of rows 0 and 1.
 */
package com.bravarex.glass.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt

/** A family member whose eye files a user keeps; [birthday] as "yyyy-MM". */
class EyeMember(val eyeId: String, val uid: String, val name: String, val sex: Int, val birthday: String, val createTime: Long)

/** One eye check of a member: the basic facts, the refraction grid, the checklist, the photos and the chain hash. */
class EyeRecord(val recordId: String, val eyeId: String) {
    var checkDay = 0L
    var hospital = ""
    var doctor = ""
    var type = 0
    var diopter = JsonArray()
    var check = JsonArray()
    var images = JsonArray()
    var chainHash: String? = null
}

/** The eye files of one server. */
class EyeFiles {
    val members = mutableListOf<EyeMember>()
    val records = mutableListOf<EyeRecord>()
    private var next = 1
    private var lastTime = 0L

    @Synchronized
    fun nextId(prefix: String) = prefix + next++

    /** Now in millis, never the same twice, so list cursors tell every item apart. */
    @Synchronized
    fun uniqueNow(): Long = maxOf(System.currentTimeMillis(), lastTime + 1).also { lastTime = it }
}

val BackendServer.eyeFiles: EyeFiles get() = state("eyeFiles") { EyeFiles() }

/**
 * The eye files' backend: a user's family members, their check records (made, changed, put on the
 * chain one or all at once) and the monthly and yearly sphere and cylinder averages of the records.
 */
object EyeApi : Module {

    /** Newest first, those before the cursor [timeStamp] (millis), at most [size]. */
    private fun <T> page(items: List<T>, time: (T) -> Long, timeStamp: String?, size: Int?): List<T> {
        val before = timeStamp?.toLongOrNull()
        return items.sortedByDescending(time).filter { before == null || time(it) < before }.take(size ?: 10)
    }

    private fun member(call: Call, eyeId: String?): EyeMember {
        val uid = call.user().uid
        return synchronized(call.server.eyeFiles) { call.server.eyeFiles.members.firstOrNull { it.eyeId == eyeId && it.uid == uid } }
            ?: throw ApiError(10001, "成员不存在")
    }

    private fun record(call: Call, recordId: String?): EyeRecord {
        val found = synchronized(call.server.eyeFiles) { call.server.eyeFiles.records.firstOrNull { it.recordId == recordId } }
            ?: throw ApiError(10001, "档案不存在")
        member(call, found.eyeId)
        return found
    }

    private fun age(birthday: String): Int {
        val born = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM").parse(birthday) }
        val now = Calendar.getInstance()
        val months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - born.get(Calendar.MONTH)
        return months / 12
    }

    private fun array(element: JsonElement?): JsonArray = element?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Puts [record] on the chain: its hash of the record's contents; false when it was already there. */
    private fun toChain(server: BackendServer, record: EyeRecord): Boolean {
        if (record.chainHash != null) return false
        record.chainHash = "0x" + sha256(server.gson.toJson(listOf(record.recordId, record.eyeId, record.checkDay, record.diopter, record.check, record.images)))
        return true
    }

    /**
     * One row per [key] (month or year) of the member's records with refraction data: the key, then
     * the mean sphere of the left and right eye and the mean cylinder of the left and right eye.
     */
    private fun averages(records: List<EyeRecord>, key: (Calendar) -> Int): List<List<Int>> =
        records.filter { it.diopter.size() >= 2 }
            .groupBy { record -> key(Calendar.getInstance().apply { timeInMillis = record.checkDay }) }
            .toSortedMap()
            .map { (k, group) ->
                fun mean(row: Int, eye: Int) = group.map { it.diopter[row].asJsonArray[eye].asDouble }.average().roundToInt()
                listOf(k, mean(0, 0), mean(0, 1), mean(1, 0), mean(1, 1))
            }

    private fun recordsOf(server: BackendServer, eyeId: String) =
        synchronized(server.eyeFiles) { server.eyeFiles.records.filter { it.eyeId == eyeId } }

    override fun register(server: BackendServer) {
        server.method("eye_list") { call ->
            val uid = call.user().uid
            val mine = synchronized(server.eyeFiles) { server.eyeFiles.members.filter { it.uid == uid } }
            mapOf("array" to page(mine, EyeMember::createTime, call.str("timeStamp"), call.int("size")).map {
                mapOf("eyeId" to it.eyeId, "name" to it.name, "age" to age(it.birthday), "sex" to it.sex, "createTime" to it.createTime.toString())
            })
        }

        server.method("eye_addUser") { call ->
            val uid = call.user().uid
            val name = call.need("name").trim().takeIf { it.isNotEmpty() } ?: throw ApiError(10001, "请输入姓名")
            val sex = call.int("sex")?.takeIf { it == 1 || it == 2 } ?: throw ApiError(10001, "请选择性别")
            val birthday = call.need("birthday")
            val born = runCatching { SimpleDateFormat("yyyy-MM").apply { isLenient = false }.parse(birthday) }.getOrNull()
            if (born == null || born.time > System.currentTimeMillis()) throw ApiError(10001, "出生日期不正确")
            synchronized(server.eyeFiles) {
                server.eyeFiles.members.add(EyeMember(server.eyeFiles.nextId("E"), uid, name, sex, birthday, server.eyeFiles.uniqueNow()))
            }
            null
        }

        server.method("eye_archivesList") { call ->
            val member = member(call, call.str("eyeId"))
            mapOf("array" to page(recordsOf(server, member.eyeId), EyeRecord::checkDay, call.str("timeStamp"), call.int("size")).map {
                mapOf("recordId" to it.recordId, "eyeId" to it.eyeId, "type" to it.type, "checkDoctor" to it.doctor,
                    "checkHospital" to it.hospital, "checkTime" to it.checkDay.toString())
            })
        }

        server.method("eye_archivesDetail") { call ->
            val record = record(call, call.str("recordId"))
            mapOf("eyeDiopter" to record.diopter, "eyeCheck" to record.check, "eyeImage" to record.images)
        }

        server.method("eye_addArchives") { call ->
            val member = member(call, call.str("eyeId"))
            val checkDay = call.str("checkDay")?.toLongOrNull()?.takeIf { it in 1..System.currentTimeMillis() }
                ?: throw ApiError(10001, "检查日期不正确")
            val diopter = array(call.element("eyeDiopter"))
            val check = array(call.element("eyeCheck"))
            val images = array(call.element("eyeImage"))
            if (diopter.size() == 0 && check.size() == 0 && images.size() == 0) throw ApiError(10001, "请至少填写一项数据")
            if (diopter.size() != 0 && (diopter.size() != 8 || (0..1).any { row -> array(diopter[row]).any { it.asDouble % 25 != 0.0 } }))
                throw ApiError(10001, "验光数据不正确")
            if (check.size() != 0 && check.size() != 8) throw ApiError(10001, "检查数据不正确")
            val record = call.str("recordId")?.takeIf { it.isNotEmpty() }?.let { record(call, it) }
                ?: EyeRecord(server.eyeFiles.nextId("R"), member.eyeId).also { synchronized(server.eyeFiles) { server.eyeFiles.records.add(it) } }
            if (record.eyeId != member.eyeId) throw ApiError(10001, "档案不存在")
            record.checkDay = checkDay
            record.hospital = call.str("checkHospital") ?: ""
            record.doctor = call.str("checkDoctor") ?: ""
            record.type = call.int("type") ?: 0
            record.diopter = diopter
            record.check = check
            record.images = images
            record.chainHash = null
            null
        }

        server.method("eye_archivesToChain") { call ->
            val record = record(call, call.str("recordId"))
            if (!toChain(server, record)) throw ApiError(10001, "该档案已上链")
            mapOf("hash" to record.chainHash)
        }

        server.method("eye_archivesToChains") { call ->
            val member = member(call, call.str("eyeId"))
            val records = recordsOf(server, member.eyeId)
            if (records.isEmpty()) throw ApiError(10001, "暂无档案")
            mapOf("count" to records.count { toChain(server, it) })
        }

        server.method("eye_countMonth") { call ->
            val member = member(call, call.str("eyeId"))
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val thisYear = recordsOf(server, member.eyeId).filter {
                Calendar.getInstance().apply { timeInMillis = it.checkDay }.get(Calendar.YEAR) == year
            }
            mapOf("countMonth" to averages(thisYear) { it.get(Calendar.MONTH) + 1 })
        }

        server.method("eye_countYear") { call ->
            val member = member(call, call.str("eyeId"))
            mapOf("countYear" to averages(recordsOf(server, member.eyeId)) { it.get(Calendar.YEAR) })
        }
    }
}
