package com.zalratec.hailiangxs.page.read.view.readview

import android.content.Context
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.page.read.ReadActivityListener

/** 仿真翻页: the new page swings open about its spine, like a turned leaf. */
class EmulationReadView(context: Context, book: BookBean, listener: ReadActivityListener) : BaseReadView(context, book, listener) {
    override fun animateTurn(forward: Boolean) {
        pivotX = if (forward) 0f else width.toFloat()
        rotationY = if (forward) 75f else -75f
        animate().rotationY(0f).setDuration(350).start()
    }
}
