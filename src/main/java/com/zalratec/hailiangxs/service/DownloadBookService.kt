/*
 * Caches a range of a book's chapters in the background. start() hands the book and range to
 * onStartCommand, which claims the book id in the shared downloading set, sets the "cacheTask"
 * preference and runs download() on a new thread. When download() returns, the thread releases the
 * id, clears the flag and stops this start.
 */
package com.zalratec.hailiangxs.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.blankj.utilcode.util.SPUtils
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.ChangeCatalogStatusEvent
import com.zalratec.hailiangxs.bean.ChapterCacheEvent
import com.zalratec.hailiangxs.bean.support.DownloadMessage
import com.zalratec.hailiangxs.manager.ChapterCache
import org.greenrobot.eventbus.EventBus

/**
 * Downloads chapters [start]..[end] of a book from the content server into ChapterCache, one at a
 * time on a worker thread, posting progress; "cacheTask" is set while it runs.
 */
class DownloadBookService : Service() {
    companion object {
        /**
         * Book ids with a download in progress; worker threads touch it too, so every access locks
         * on the set.
         */
        private val downloading = HashSet<Int>()

        @JvmStatic
        fun isDownloading(bookId: Int) = synchronized(downloading) { bookId in downloading }

        fun start(context: Context, book: Books.Book, start: Int, end: Int) {
            context.startService(
                Intent(context, DownloadBookService::class.java)
                    .putExtra("book", book).putExtra("start", start).putExtra("end", end)
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val book = intent?.getSerializableExtra("book") as? Books.Book ?: return START_NOT_STICKY
        // add returns false when the id is already present, so a second request for the same book
        // is dropped.
        if (!synchronized(downloading) { downloading.add(book.book_id) }) return START_NOT_STICKY
        SPUtils.getInstance().put("cacheTask", true)
        Thread {
            download(book, intent.getIntExtra("start", 1), intent.getIntExtra("end", 1))
            synchronized(downloading) { downloading.remove(book.book_id) }
            SPUtils.getInstance().put("cacheTask", false)
            // stopSelf(startId) stops the service only if no later start has arrived since this
            // one.
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }

    private fun download(book: Books.Book, start: Int, end: Int) {
        val catalogs = ChapterCache.getInstance().getCatalogs(book.book_id)
        // Clamps the range to the catalog: end 500 with 320 catalog entries stops at 320, and a
        // start below 1 becomes 1.
        val last = minOf(end, catalogs.size)
        var saved = 0
        for (n in start.coerceAtLeast(1)..last) {
            val params = hashMapOf(
                "book_from_id" to "" + book.book_from_id,
                "book_id" to "" + book.book_id,
                "chapter_id" to "" + catalogs[n - 1]._id
            )
            try {
                // A chapter already on disk is read and saved again; otherwise the server call
                // blocks this worker thread until it answers.
                val content = ChapterCache.getInstance().getChapterFile(book.book_id, n)?.readText()
                    ?: BookApi.getInstance().getChapterInfo(params).toBlocking().first().rows?.content
                if (!content.isNullOrEmpty()) {
                    ChapterCache.getInstance().saveChapter(book.book_id, n, content)
                    saved++
                }
            } catch (e: Exception) {
            }
            // Progress is posted after every chapter, also after an empty or failed one, which is
            // not counted in saved.
            progress(book.book_id, "正在缓存：$n/$last", false)
        }
        progress(book.book_id, "缓存完成，共 $saved 章", true)
        EventBus.getDefault().post(ChangeCatalogStatusEvent(book.book_id))
    }

    private fun progress(bookId: Int, text: String, finished: Boolean) {
        EventBus.getDefault().post(DownloadMessage(bookId, text, finished))
        EventBus.getDefault().post(ChapterCacheEvent(text, finished))
    }
}
