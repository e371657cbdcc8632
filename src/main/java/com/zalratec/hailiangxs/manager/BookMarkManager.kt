package com.zalratec.hailiangxs.manager

import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.bean.support.BookMarkBean

/** Bookmarks per book, kept as JSON in ReadConfig's store. */
object BookMarkManager {
    fun getMarks(bookId: Int): List<BookMarkBean> = ReadConfig.sp.getString("marks_$bookId", null)?.let {
        ReadConfig.gson.fromJson<List<BookMarkBean>>(it, object : TypeToken<List<BookMarkBean>>() {}.type)
    } ?: emptyList()

    /** Whether the page starting with [desc] is marked already. */
    fun hasMark(bookId: Int, desc: String) = getMarks(bookId).any { it.desc == desc }

    fun addMark(mark: BookMarkBean) = ReadConfig.sp.edit().putString("marks_${mark.bookId}", ReadConfig.gson.toJson(getMarks(mark.bookId) + mark)).apply()

    fun clearMarks(bookId: Int) = ReadConfig.sp.edit().remove("marks_$bookId").apply()
}
