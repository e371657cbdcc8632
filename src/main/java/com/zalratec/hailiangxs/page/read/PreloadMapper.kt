package com.zalratec.hailiangxs.page.read

import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.manager.ChapterCache
import rx.functions.Func1

/** Before the reader opens, caches the book's catalog from its chapter_list; says what it did. Blocking. */
class PreloadMapper(private val book: Books.Book) : Func1<String, String> {
    override fun call(ignored: String): String {
        val list = book.chapter_list?.let { CatalogParser.call(it) } ?: return "preload ${book.book_id}: no catalog"
        ChapterCache.getInstance().saveCatalogs(book.book_id, list)
        return "preload ${book.book_id}: ${list.size} chapters"
    }
}
