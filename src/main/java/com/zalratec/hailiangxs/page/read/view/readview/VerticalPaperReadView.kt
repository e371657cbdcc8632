package com.zalratec.hailiangxs.page.read.view.readview

import android.content.Context
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.page.read.ReadActivityListener

/** 上下翻页: swipes go up and down, and the new page slides in from below (forward) or above. */
class VerticalPaperReadView(context: Context, book: BookBean, listener: ReadActivityListener) : BaseReadView(context, book, listener) {
    override val vertical = true

    override fun animateTurn(forward: Boolean) {
        translationY = if (forward) height.toFloat() else -height.toFloat()
        animate().translationY(0f).setDuration(250).start()
    }
}
