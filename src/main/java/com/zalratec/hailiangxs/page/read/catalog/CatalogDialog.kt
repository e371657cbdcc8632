/*
 * Builds a white vertical layout with a title above a CatalogView that takes the remaining space.
 * Callers reach the list through getCatalogView to give it data and a click listener.
 * show(bookName) sets the title, shows the dialog, then widens its window.
 */
package com.zalratec.hailiangxs.page.read.catalog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** The reader's table of contents: the book's name over its [CatalogView]. */
class CatalogDialog(activity: Activity) : Dialog(activity) {
    private val title = TextView(activity).apply { textSize = 18f; setPadding(30, 30, 30, 30) }
    /**
     * The dialog passes itself in, so chapter taps can hand it to the listener.
     */
    private val catalogView = CatalogView(activity, this)

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(title)
            // -1, -1 make the list match its parent in both directions.
            addView(catalogView, LinearLayout.LayoutParams(-1, -1))
        })
    }

    fun getCatalogView() = catalogView

    fun setCurrentChapter(chapter: Int) = catalogView.setCurrentChapter(chapter)

    fun show(bookName: String?) {
        title.text = bookName
        show()
        // Resizes the dialog's window to fill the screen in both directions once it is showing.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
