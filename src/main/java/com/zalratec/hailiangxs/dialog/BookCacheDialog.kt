package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.service.DownloadBookService

/** Chooses how many chapters, from the current one on, DownloadBookService caches. */
class BookCacheDialog(private val activity: Activity, private val book: Books.Book, private val currentChapter: Int) :
    Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_book_cache)
        mapOf(R.id.tvCache50 to 50, R.id.tvCache100 to 100, R.id.tvCacheAll to Int.MAX_VALUE - currentChapter)
            .forEach { (id, count) ->
                findViewById<View>(id).setOnClickListener {
                    DownloadBookService.start(activity, book, currentChapter, currentChapter + count - 1)
                    dismiss()
                }
            }
    }
}
