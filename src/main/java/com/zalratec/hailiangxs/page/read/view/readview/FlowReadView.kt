package com.zalratec.hailiangxs.page.read.view.readview

import android.content.Context
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.page.read.ReadActivityListener

/** 上下滚动: swipes go up and down, and the page scrolls in by a third of its height. */
class FlowReadView(context: Context, book: BookBean, listener: ReadActivityListener) : BaseReadView(context, book, listener) {
    override val vertical = true

    override fun animateTurn(forward: Boolean) {
        translationY = if (forward) height / 3f else -height / 3f
        animate().translationY(0f).setDuration(200).start()
    }
}
