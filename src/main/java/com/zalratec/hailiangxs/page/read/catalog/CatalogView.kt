/*
 * Chapter numbers are 1-based: row i is chapter i + 1, and current uses the same numbering.
 * setData replaces the rows and sets the highlight without scrolling. setCurrentChapter moves the
 * highlight, redraws and scrolls to it. A tap passes the owning dialog and the tapped chapter
 * number to the listener.
 */
package com.zalratec.hailiangxs.page.read.catalog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.read.TextListAdapter

/** The chapter list of the table of contents, the current chapter marked; a tap hands (dialog, chapter number) on. */
class CatalogView(context: Context, private val dialog: Dialog) : RecyclerView(context) {
    private var current = 0
    private var listener: ((Dialog, Int) -> Unit)? = null
    private val rows = object : TextListAdapter<BookCatalogs.BookCatalog>(context) {
        override fun bind(view: TextView, item: BookCatalogs.BookCatalog) {
            view.text = item.chapter_name
            // The chapter number is derived as index + 1, so the third row is chapter 3 and is
            // highlighted when current is 3.
            view.setTextColor(if (items.indexOf(item) + 1 == current) ContextCompat.getColor(context, R.color.read_menu_selected) else Color.DKGRAY)
        }

        override fun click(item: BookCatalogs.BookCatalog) { listener?.invoke(dialog, items.indexOf(item) + 1) }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = rows
    }

    fun setData(book: Books.Book, currentChapter: Int, list: List<BookCatalogs.BookCatalog>) {
        current = currentChapter
        // Copies the list so later changes to the caller's list do not alter the rows.
        rows.setData(ArrayList(list))
    }

    fun setCurrentChapter(chapter: Int) {
        current = chapter
        rows.notifyDataSetChanged()
        // Chapter 1 scrolls to position 0. A chapter of 0 or below is clamped to position 0.
        scrollToPosition(maxOf(chapter - 1, 0))
    }

    fun setOnChapterClickListener(l: (Dialog, Int) -> Unit) { listener = l }
}
