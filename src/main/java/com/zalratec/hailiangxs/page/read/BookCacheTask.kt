package com.zalratec.hailiangxs.page.read

import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.manager.ChapterCache
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.utils.ChapterUtils

/** For a shelf book: caches the chapter being read and the next two, where not cached yet. */
class BookCacheTask(private val book: Books.Book) : Runnable {
    override fun run() {
        val from = SettingManager.getInstance().getReadProgress(book.book_id)[0]
        for (chapter in from..from + 2) {
            if (ChapterCache.getInstance().getChapterFile(book.book_id, chapter) != null) continue
            ChapterUtils.download(book.book_id, book.book_from_id, chapter)
        }
    }
}
