package com.zalratec.hailiangxs.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.BookChapterBean
import com.zalratec.hailiangxs.bean.Books

/** The reader's kept state (SharedPreferences "read_config"): flip mode, line space, night/eyeshield, screen options. */
object ReadConfig {
    internal val sp get() = XsApp.getContext().getSharedPreferences("read_config", Context.MODE_PRIVATE)
    internal val gson = Gson()

    /** A kept map of id -> T, stored as JSON under [key]. */
    internal fun <T> getMap(key: String, cls: Class<T>): HashMap<String, T> =
        sp.getString(key, null)?.let { gson.fromJson<HashMap<String, T>>(it, TypeToken.getParameterized(HashMap::class.java, String::class.java, cls).type) } ?: HashMap()

    internal fun saveMap(key: String, map: Map<String, *>) = sp.edit().putString(key, gson.toJson(map)).apply()

    fun <T> getTempBooks(cls: Class<T>) = getMap("temp_books", cls)
    fun saveTempBooks(map: Map<String, *>) = saveMap("temp_books", map)

    /** The book open in the reader. */
    var book: Books.Book? = null
    fun setCurrentBook(book: Books.Book?) { this.book = book }

    /** 1 报纸翻页, 2 仿真翻页, 3 上下滚动, 4 上下翻页, 5 无动画 */
    fun getFlipMode() = sp.getInt("flip_mode", 1)
    fun setFlipMode(mode: Int) = sp.edit().putInt("flip_mode", mode).apply()

    fun getLineSpace() = sp.getFloat("line_space", 0.8f)
    fun setLineSpace(space: Float) = sp.edit().putFloat("line_space", space).apply()

    fun isNightMode() = sp.getBoolean("night", false)
    fun setNightMode(on: Boolean) = sp.edit().putBoolean("night", on).apply()

    fun isEyeshieldOpen() = sp.getBoolean("eyeshield", false)
    fun setEyeshieldOpen(on: Boolean) = sp.edit().putBoolean("eyeshield", on).apply()

    fun isKeepScreenOn() = sp.getBoolean("keep_screen_on", false)
    fun setKeepScreenOn(on: Boolean) = sp.edit().putBoolean("keep_screen_on", on).apply()

    fun isPortraitLocked() = sp.getBoolean("portrait_locked", false)
    fun setPortraitLocked(on: Boolean) = sp.edit().putBoolean("portrait_locked", on).apply()

    fun saveLastChapterName(bookId: Int, name: String?) = sp.edit().putString("last_chapter_$bookId", name).apply()

    // 付费章节：自动购买、金币余额、已购章节（书 id -> BuyChapterBean）、章节付费信息、用户信息
    fun isAutoBuy() = sp.getBoolean("auto_buy", false)
    fun setAutoBuy(on: Boolean) = sp.edit().putBoolean("auto_buy", on).apply()

    fun getCoinBalance() = sp.getInt("coin_balance", 0)
    fun setCoinBalance(coin: Int?) = sp.edit().putInt("coin_balance", coin ?: 0).apply()

    fun <T> getBuyChapters(cls: Class<T>) = getMap("buy_chapters", cls)
    fun saveBuyChapters(map: Map<String, *>) = saveMap("buy_chapters", map)

    fun getChapterInfo(bookId: Int, chapter: Int) =
        getMap("chapter_info_$bookId", BookChapterBean::class.java)["$chapter"] ?: BookChapterBean()
    /** Keeps a fetched chapter's pay state (without its text). */
    fun saveChapterInfo(bookId: Int, chapter: Int, info: BookChapterBean) = saveMap("chapter_info_$bookId",
        getMap("chapter_info_$bookId", BookChapterBean::class.java).apply { put("$chapter", gson.fromJson(gson.toJson(info), BookChapterBean::class.java).apply { content = null }) })

    fun getUserInfo(): UserInfo = sp.getString("user_info", null)?.let { gson.fromJson(it, UserInfo::class.java) } ?: UserInfo()
    fun saveUserInfo(info: UserInfo) = sp.edit().putString("user_info", gson.toJson(info)).apply()
    fun setVipStatus(status: Int) = saveUserInfo(getUserInfo().apply { vip_status = status })
}
