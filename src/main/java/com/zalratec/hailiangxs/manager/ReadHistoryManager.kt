package com.zalratec.hailiangxs.manager

/** The last chapter read of each book (number and name), kept in ReadConfig's store. */
object ReadHistoryManager {
    fun saveReadChapter(bookId: Int, chapter: Int, chapterName: String?) =
        ReadConfig.sp.edit().putString("history_$bookId", "$chapter|$chapterName").apply()
}
