package com.zalratec.hailiangxs.page.read.view.readview

import android.content.Context
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.page.read.ReadActivityListener

/** 报纸翻页: the new page slides in from the side it is turned from. */
class PaperReadView(context: Context, book: BookBean, listener: ReadActivityListener) : BaseReadView(context, book, listener) {
    override fun animateTurn(forward: Boolean) {
        translationX = if (forward) width.toFloat() else -width.toFloat()
        animate().translationX(0f).setDuration(250).start()
    }
}
