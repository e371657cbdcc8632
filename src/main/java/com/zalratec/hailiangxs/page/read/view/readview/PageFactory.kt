package com.zalratec.hailiangxs.page.read.view.readview

import android.graphics.Paint
import com.zalratec.hailiangxs.bean.BookBean

/** One page of a chapter: its lines and where it starts and ends in the chapter text. */
class Page(private val chapter: Int, private val position: Int, private val count: Int, val lines: List<String>, val start: Int, val end: Int) {
    fun getChapter() = chapter
    fun getPosition() = position
    fun getPageCount() = count
}

/** The open chapter of the page view, split into pages. */
class PageFactory(private val book: BookBean) {
    internal var chapter = 0
    internal var text = ""
    internal var pages: List<Page> = emptyList()
    internal var index = 0

    fun getBook() = book
    fun getCurrentPage(): Page? = pages.getOrNull(index)

    /** Where the current page starts in the chapter text. */
    fun getCurrentPosition() = getCurrentPage()?.start ?: 0

    /** Whether this book's chapters carry ads (the chapter-end video is on). */
    fun isAdOpen() = book.book?.pay_type == 0

    /** The page holding text offset [pos]. */
    internal fun pageAt(pos: Int) = pages.indexOfLast { it.start <= pos }.coerceAtLeast(0)

    /**
     * Splits the chapter text into lines of at most [width] px and pages of [height] px; paragraphs start on a new,
     * indented line and the first page leaves two lines for the chapter title.
     */
    internal fun paginate(paint: Paint, width: Int, height: Int, lineHeight: Float) {
        val body = text.split("\n").map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n") { "\u3000\u3000" + it }
        text = body
        val lines = ArrayList<IntArray>()
        var i = 0
        while (i < body.length) {
            var end = i
            var w = 0f
            while (end < body.length && body[end] != '\n') {
                val cw = paint.measureText(body, end, end + 1)
                if (w + cw > width && end > i) break
                w += cw
                end++
            }
            lines.add(intArrayOf(i, end))
            i = if (end < body.length && body[end] == '\n') end + 1 else end
        }
        val perPage = (height / lineHeight).toInt().coerceAtLeast(3)
        val chunks = ArrayList<List<IntArray>>()
        var from = 0
        do {
            val n = if (chunks.isEmpty()) perPage - 2 else perPage
            chunks.add(lines.subList(from, minOf(from + n, lines.size)))
            from += n
        } while (from < lines.size)
        pages = chunks.mapIndexed { p, c ->
            Page(chapter, p, chunks.size, c.map { body.substring(it[0], it[1]) },
                c.firstOrNull()?.get(0) ?: 0, c.lastOrNull()?.get(1) ?: body.length)
        }
    }
}
