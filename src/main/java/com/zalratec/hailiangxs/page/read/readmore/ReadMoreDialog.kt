/*
 * Each show() requests type-1 recommendations for bookId and categoryId.
 * RecommendListSubscriber(1) stores the result in its shared map under key 1 and then calls
 * fill(), which rebuilds the rows from that map. Results are observed on the main thread because
 * fill() changes views.
 */
package com.zalratec.hailiangxs.page.read.readmore

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.manager.ThemeManager
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.page.read.RecommendListSubscriber
import rx.android.schedulers.AndroidSchedulers

/** At the end of a book: more books of its category from the server; a click opens one's detail page. */
class ReadMoreDialog(private val activity: Activity, private val bookId: Int, private val categoryId: Int) :
    Dialog(activity) {

    init {
        setContentView(R.layout.dialog_read_more)
        // The theme is applied once here; refreshTheme can be called again when the reader's theme
        // changes.
        refreshTheme()
    }

    override fun show() {
        super.show()
        val params = hashMapOf("type" to "1", "book_id" to "$bookId", "category_id" to "$categoryId")
        // Delivers results on the main thread before fill() touches the views.
        BookApi.getInstance().getRecommendBooks(params).observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendListSubscriber(1) { fill() })
    }

    private fun fill() {
        val list = findViewById<LinearLayout>(R.id.llReadMoreBooks)
        // Clearing first keeps repeated show() calls from duplicating rows.
        list.removeAllViews()
        // The map is shared, so this shows whatever list was last stored under key 1; it shows
        // nothing if none was stored.
        for (book in RecommendListSubscriber.books[1].orEmpty()) {
            val item = View.inflate(context, R.layout.item_read_more, null) as TextView
            item.text = book.book_name
            item.setOnClickListener {
                // The flag is set before the detail page opens and the dialog closes.
                ReadActivity.isRecommendClick = true
                DetailActivity.start(activity, book.book_id, "readMore")
                dismiss()
            }
            list.addView(item)
        }
    }

    fun refreshTheme() {
        ThemeManager.setReaderTheme(findViewById<View>(R.id.llReadMoreRoot), SettingManager.getInstance().getReadTheme(), true)
    }
}
