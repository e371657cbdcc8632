package com.zalratec.hailiangxs.page.read

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.zalratec.hailiangxs.bean.support.BookMarkBean

/** The reader's bookmark list: chapter title and the marked page's first line; a tap opens the mark. */
class BookMarkAdapter(context: Context) : TextListAdapter<BookMarkBean>(context) {
    private var listener: ((BookMarkBean) -> Unit)? = null

    fun setOnItemClickListener(l: (BookMarkBean) -> Unit) { listener = l }

    override fun bind(view: TextView, item: BookMarkBean) {
        view.setTextColor(Color.WHITE)
        view.text = "${item.title ?: ""}\n${item.desc.trim()}"
    }

    override fun click(item: BookMarkBean) { listener?.invoke(item) }
}
