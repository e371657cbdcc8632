package com.zalratec.hailiangxs.utils

import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.ChapterWrapper
import com.zalratec.hailiangxs.manager.ChapterCache
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import rx.Subscription

object ChapterUtils {
    /** The cached text of a chapter, "" when it isn't cached. */
    fun getChapterContent(bookId: Int, chapter: Int): String = ChapterCache.getInstance().getChapterFile(bookId, chapter)?.readText() ?: ""

    /** Asks the server for a chapter (its catalog id is its number); readable text is cached before [onResult] sees the answer (null on failure). */
    fun download(bookId: Int, bookFromId: Int, chapter: Int, onResult: (ChapterWrapper?) -> Unit = {}): Subscription =
        BookApi.getInstance().getChapterInfo(mapOf("book_from_id" to "$bookFromId", "book_id" to "$bookId", "chapter_id" to "$chapter"))
            .subscribe(object : SimpleEasySubscriber<ChapterWrapper>() {
                override fun onSuccess(t: ChapterWrapper) {
                    val content = t.rows.content
                    ReadConfig.saveChapterInfo(bookId, chapter, t.rows)
                    if (AdConfig.isSuccess(t.code) && !content.isNullOrEmpty()) ChapterCache.getInstance().saveChapter(bookId, chapter, content)
                    onResult(t)
                }

                override fun onFail(reason: String?) = onResult(null)
            })
}
