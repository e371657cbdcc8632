package com.zalratec.hailiangxs.bean.support

/** A kept bookmark: [desc] is the first line of the marked page. */
data class BookMarkBean(val bookId: Int, val chapter: Int, val title: String?, val startPos: Int, val endPos: Int, val desc: String)
