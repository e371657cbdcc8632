package com.zalratec.hailiangxs.page.fontsettings

import android.content.Context
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.manager.FontManager
import com.zalratec.hailiangxs.page.read.TextListAdapter

/** The font list: each row in its own typeface, the reader's font ticked; a tap makes it the reader's font. */
class FontAdapter(context: Context) : TextListAdapter<String>(context, R.layout.item_font) {
    override fun bind(view: TextView, item: String) {
        view.text = FontManager.getFontName(item) + if (item == FontManager.getCurrentFont()) "  ✓" else ""
        FontManager.loadTypeface(item) { view.typeface = it }
    }

    override fun click(item: String) {
        FontManager.setCurrentFont(item)
        notifyDataSetChanged()
    }
}
