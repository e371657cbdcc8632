// Stands in for the app's own book server (not available): JDK HttpServer + Gson on loopback.
// Every answer is computed from content.json and from what earlier requests (or a test's own
// setters) changed: shelf adds, purchases, auto-buy, coins, gift codes, VIP.
package contentserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

class ContentServer(val port: Int) {
    private class Chapter(val name: String, val text: String)
    private class Book(
        val book_id: Int, val book_name: String, val author_name: String, val category_id: Int, val book_brief: String,
        val book_is_action: Boolean, val book_read_num: Long, val book_hot_num: Int, val pay_type: Int, val price: Int,
        val chapters: List<Chapter>
    )
    private class Rank(val type_id: Int, val type_name: String, val gender: Int, val sort: String)
    private class Data(
        val user_id: Int, val coins: Int, val vip_book_discount: Int, val main_ad_sdk: Int,
        val config: MutableMap<String, String>, val sys_conf: JsonObject, val open_status: JsonArray,
        val ads: MutableMap<String, JsonObject>, val categories: JsonArray, val ranks: List<Rank>, val books: List<Book>
    )

    private val gson = Gson()
    private val data: Data = gson.fromJson(
        (javaClass.getResourceAsStream("content.json") ?: File("stubs/contentserver/content.json").inputStream())
            .reader(Charsets.UTF_8).use { it.readText() }, Data::class.java
    )
    private var server: HttpServer? = null
    private var coins = data.coins
    private var vipUntil = 0L
    private var autoBuy = false
    private var failPart: String? = null
    private var garbled = false
    private val gifts = HashMap<String, Int>()
    private val usedGifts = HashSet<String>()
    private val shelf = LinkedHashSet<Int>()
    private val bought = HashMap<Int, MutableSet<Int>>()
    private val guessCalls = HashMap<Int, Int>()
    private val log = ArrayList<String>()

    /** Starts serving on 127.0.0.1:port. */
    fun start(): ContentServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---- test-only setters and readers ----
    @Synchronized fun setCoins(n: Int) { coins = n }
    @Synchronized fun coins() = coins
    /** VIP for [days] from now (0 ends it). */
    @Synchronized fun setVip(days: Int) { vipUntil = if (days > 0) now() + days * 86400L else 0L }
    @Synchronized fun registerGiftCode(code: String, coin: Int) { gifts[code] = coin }
    @Synchronized fun setConfig(key: String, value: String) { data.config[key] = value }
    /** Puts ad slot [pos] on SDK [sdkId]; null removes the slot. */
    @Synchronized fun setAdSlot(pos: String, sdkId: Int?) {
        if (sdkId == null) data.ads.remove(pos)
        else data.ads[pos] = JsonObject().apply { addProperty("sdk_id", sdkId); addProperty("code_id", pos); addProperty("is_express", 0) }
    }
    /** Every request whose path contains [part] answers HTTP 500 (null: none), or, [garbled], 200 with a body that is no JSON. */
    @Synchronized fun failPath(part: String?, garbled: Boolean = false) { failPart = part; this.garbled = garbled }
    @Synchronized fun shelf(): Set<Int> = shelf.toSet()
    @Synchronized fun bought(bookId: Int): Set<Int> = bought[bookId].orEmpty().toSet()
    @Synchronized fun autoBuy() = autoBuy
    /** A chapter's text as the data holds it (chapter counts from 1). */
    fun chapterText(bookId: Int, chapter: Int) = book(bookId)!!.chapters[chapter - 1].text
    /** Requests received so far, each "path {params}". */
    val requests: List<String> @Synchronized get() = log.toList()

    // ---- serving ----
    private fun now() = System.currentTimeMillis() / 1000
    private fun coverUrl(id: Int) = "http://127.0.0.1:$port/cover/$id.png"
    private fun vip() = vipUntil > now()
    private fun book(id: Int?) = data.books.find { it.book_id == id }
    private fun paid(b: Book, n: Int) = b.pay_type != 0 && n > b.book_hot_num
    private fun boughtOf(b: Book) = bought.getOrPut(b.book_id) { sortedSetOf() }
    private fun readable(b: Book, n: Int) = !paid(b, n) || n in boughtOf(b) || (vip() && b.pay_type == 1)
    private fun categoryOf(id: Int) = data.categories.flatMap { c -> c.asJsonObject["child"].asJsonArray.map { c.asJsonObject to it.asJsonObject } }
        .find { it.second["id"].asInt == id }

    private fun ok(vararg more: Pair<String, Any?>) = mapOf("code" to 200, "message" to "ok", *more)
    private fun err(code: Int, msg: String) = mapOf("code" to code, "message" to msg)

    private fun bookJson(b: Book): Map<String, Any?> {
        val total = b.chapters.indices.filter { paid(b, it + 1) }.size * b.price
        val mine = boughtOf(b)
        val cat = categoryOf(b.category_id)
        return mapOf(
            "book_id" to b.book_id, "book_name" to b.book_name, "author_name" to b.author_name, "book_brief" to b.book_brief,
            "book_cover" to coverUrl(b.book_id), "category_id" to b.category_id,
            "category_name" to cat?.second?.get("name")?.asString, "category_category" to cat?.first?.get("id")?.asInt,
            "book_is_action" to b.book_is_action, "book_read_num" to b.book_read_num, "book_hot_num" to b.book_hot_num,
            "book_word_num" to b.chapters.sumOf { it.text.length }, "chapter_count" to b.chapters.size,
            "chapter_new_name" to b.chapters.last().name, "chapter_list" to "catalog/${b.book_id}",
            "pay_type" to b.pay_type, "total_price" to total, "discount_total_price" to total * data.vip_book_discount / 10,
            "user_book_chapter_list" to if (mine.isEmpty()) null else mapOf(
                "chapter_sets" to mine.joinToString(","), "asset_type" to if (b.chapters.indices.all { readable(b, it + 1) }) 2 else 1
            )
        )
    }

    private fun catalog(b: Book) = b.chapters.mapIndexed { i, c ->
        mapOf("_id" to i + 1, "chapter_name" to c.name, "chapter_level" to if (paid(b, i + 1)) 2 else 1)
    }

    /** Books other than [id], those of [cat] first, then by readers. */
    private fun others(id: Int?, cat: Int?) = data.books.filter { it.book_id != id }
        .sortedWith(compareBy<Book> { if (it.category_id == cat) 0 else 1 }.thenByDescending { it.book_read_num })

    private fun rankList(r: Rank) = when (r.sort) {
        "word" -> data.books.sortedByDescending { b -> b.chapters.sumOf { it.text.length } }
        "new" -> data.books.sortedByDescending { it.book_id }
        "done" -> data.books.filter { it.book_is_action }.sortedByDescending { it.book_read_num }
        else -> data.books.sortedByDescending { it.book_read_num }
    }

    private fun route(path: String, q: Map<String, String>): Any? {
        val b = book((q["book_id"] ?: q["novels_id"])?.toIntOrNull())
        val n = q["chapter_id"]?.toIntOrNull() ?: 0
        return when (path) {
            "sys/init" -> ok("result" to mapOf(
                "open_status" to data.open_status, "config" to data.config,
                "sys_conf" to data.sys_conf.deepCopy().apply { addProperty("vip_book_discount", data.vip_book_discount) }))
            "ad/info" -> ok("result" to data.ads)
            "ad/main" -> ok("result" to data.ads.filterValues { it["sdk_id"].asInt == data.main_ad_sdk })
            "book/info" -> if (b == null) err(404, "书籍不存在") else ok("result" to bookJson(b))
            "book/catalogs" -> if (b == null) err(404, "书籍不存在") else ok("result" to catalog(b))
            "book/guess_like" -> {
                val list = others(b?.book_id, q["category_id"]?.toIntOrNull())
                val shift = guessCalls.merge(b?.book_id ?: 0, 1, Int::plus)!! - 1
                ok("result" to list.indices.map { list[(it + shift) % list.size] }.take(3).map(::bookJson))
            }
            "book/list" -> {
                val list = data.books.sortedByDescending { it.book_read_num }
                val count = minOf(q["count"]?.toIntOrNull() ?: 10, list.size)
                val from = ((q["pn"]?.toIntOrNull() ?: 1) - 1) * count
                ok("result" to (0 until count).map { bookJson(list[(from + it) % list.size]) })
            }
            "book/recommend" -> ok("result" to others(b?.book_id, b?.category_id).map(::bookJson))
            "category/list" -> ok("rows" to data.categories.deepCopy().onEach { c ->
                c.asJsonObject["child"].asJsonArray.forEach { s ->
                    val sid = s.asJsonObject["id"].asInt
                    s.asJsonObject.add("cover", gson.toJsonTree(data.books.filter { it.category_id == sid }
                        .map { coverUrl(it.book_id) }))
                    s.asJsonObject["third"].asJsonArray.forEach { it.asJsonObject.addProperty("cate_pid", sid) }
                }
            })
            "rank/types" -> ok("result" to data.ranks.filter { it.gender == q["gender"]?.toIntOrNull() }
                .map { mapOf("type_id" to it.type_id, "type_name" to it.type_name) })
            "rank/books" -> {
                val r = data.ranks.find { it.type_id == q["type_id"]?.toIntOrNull() && it.gender == q["gender"]?.toIntOrNull() }
                ok("result" to (r?.let(::rankList) ?: emptyList()).map(::bookJson))
            }
            "search" -> {
                val w = q["keyword"].orEmpty().trim()
                ok("result" to data.books.filter { w.isNotEmpty() && (w in it.book_name || w in it.author_name) }.map(::bookJson))
            }
            "search/suggest" -> {
                val w = q["keyword"].orEmpty().trim()
                val hits = data.books.filter { w.isNotEmpty() && w in it.book_name }
                    .map { mapOf("name" to it.book_name, "book_id" to it.book_id, "author_name" to it.author_name) }
                val authors = data.books.filter { w.isNotEmpty() && w in it.author_name }.map { it.author_name }.distinct()
                    .map { mapOf("name" to it, "book_id" to 0, "author_name" to it) }
                ok("result" to hits + authors)
            }
            "chapter/info" -> {
                val c = b?.chapters?.getOrNull(n - 1) ?: return err(404, "章节不存在")
                var open = readable(b, n)
                if (!open && autoBuy && coins >= b.price) {
                    coins -= b.price; boughtOf(b) += n; open = true
                }
                mapOf("code" to if (open) 200 else 402, "message" to if (open) "ok" else "购买后阅读",
                    "rows" to mapOf("name" to c.name, "price" to if (paid(b, n)) b.price else 0,
                        "orig_price" to b.price, "pay_type" to if (paid(b, n)) 1 else 0, "pay_status" to if (!paid(b, n) || n in boughtOf(b)) 1 else 0,
                        "content" to if (open) c.text else ""))
            }
            "chapter/buy" -> {
                if (b == null) return err(404, "书籍不存在")
                val whole = q["asset_type"] == "2"
                val want = (if (whole) (1..b.chapters.size).toList() else listOf(n)).filter { paid(b, it) && !readable(b, it) }
                if (want.isEmpty()) return err(400, "无需购买")
                val cost = want.size * b.price * (if (whole && vip()) data.vip_book_discount else 10) / 10
                if (coins < cost) return err(4001, "金币不足，请充值")
                coins -= cost
                boughtOf(b) += want
                autoBuy = q["buy_chapter_status"] == "1"
                ok("result" to mapOf("user_id" to data.user_id, "book_balance" to coins,
                    "buy_chapter_status" to if (autoBuy) 1 else 2))
            }
            "user/auto_buy" -> { autoBuy = q["status"] == "1"; ok() }
            "user/mine" -> ok("result" to mapOf("user_id" to data.user_id, "book_balance" to coins,
                "vip_status" to if (vip()) 1 else 0, "vip_effective_time" to vipUntil))
            "shelf/add" -> if (b == null) err(404, "书籍不存在") else ok("message" to if (shelf.add(b.book_id)) "已加入书架" else "已在书架")
            "gift/convert" -> {
                val code = q["code"].orEmpty().trim()
                val coin = gifts.remove(code)
                if (coin == null) err(400, if (code in usedGifts) "礼包码已使用" else "礼包码无效")
                else { usedGifts += code; coins += coin; ok("result" to mapOf("coin" to coin)) }
            }
            "report", "chapter/error" -> if (b == null) err(404, "书籍不存在") else ok()
            else -> when {
                path.startsWith("catalog/") -> book(path.substringAfter('/').toIntOrNull())?.let(::catalog)
                else -> null
            }
        }
    }

    private fun params(s: String?) = s.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trim('/')
            val body = ex.requestBody.reader(Charsets.UTF_8).readText()
            val (status, bytes, type) = synchronized(this) {
                val q = params(ex.requestURI.rawQuery) + params(body)
                log += "$path $q"
                when {
                    failPart?.let { it in path } == true ->
                        if (garbled) Triple(200, "{".toByteArray(), "application/json") else Triple(500, ByteArray(0), "text/plain")
                    path.startsWith("cover/") -> Triple(200, PNG, "image/png")
                    else -> route(path, q)?.let { Triple(200, gson.toJson(it).toByteArray(), "application/json; charset=utf-8") }
                        ?: Triple(404, ByteArray(0), "text/plain")
                }
            }
            ex.responseHeaders.add("Content-Type", type)
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    private companion object {
        /** A 1x1 cover picture. */
        val PNG: ByteArray = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
    }
}
