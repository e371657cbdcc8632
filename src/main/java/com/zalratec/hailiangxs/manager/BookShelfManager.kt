package com.zalratec.hailiangxs.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.AppDirs
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.Books
import java.io.File

/** The bookshelf on disk: XsApp's shelf books as JSON in AppDirs.dataDir. */
object BookShelfManager {
    private val file get() = File(AppDirs.dataDir, "shelf.json")

    /** The kept shelf, empty when there is none. */
    fun load(): MutableList<Books.Book> = file.takeIf { it.isFile }?.let {
        Gson().fromJson<MutableList<Books.Book>>(it.readText(), object : TypeToken<ArrayList<Books.Book>>() {}.type)
    } ?: ArrayList()

    @JvmStatic
    fun save() {
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(XsApp.getInstance().getShelfBooks()))
    }

    /** Keeps the shelf book's last read chapter; a recommended book, once read, becomes one of the reader's own (type 1). */
    fun updateReadChapter(bookId: Int, chapter: Int, isRecommend: Boolean) {
        val book = XsApp.getInstance().getShelfBooks().firstOrNull { it.book_id == bookId } ?: return
        book.last_chapter = chapter
        if (isRecommend) book.book_shelf_type = 1
        save()
    }
}
