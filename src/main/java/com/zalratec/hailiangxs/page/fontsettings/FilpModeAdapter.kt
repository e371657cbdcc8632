/*
 * Lists the page-turn modes with a tick on ReadConfig's current one. A tap saves the mode and asks
 * the reader to rebuild through FlipModeRunnable, then rebinds the rows so the tick moves.
 */
package com.zalratec.hailiangxs.page.fontsettings

import android.content.Context
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.FIlpModeBean
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.page.read.FlipModeRunnable
import com.zalratec.hailiangxs.page.read.TextListAdapter

/** The page-turn modes, the reader's one ticked; a tap makes it the reader's mode. */
class FilpModeAdapter(context: Context) : TextListAdapter<FIlpModeBean>(context, R.layout.item_flip_mode) {
    override fun bind(view: TextView, item: FIlpModeBean) {
        // Compared with ReadConfig on every bind, so the tick always follows the stored mode
        // rather than the last tap.
        view.text = item.name + if (item.mode == ReadConfig.getFlipMode()) "  ✓" else ""
    }

    override fun click(item: FIlpModeBean) {
        FlipModeRunnable(item.mode).run()
        notifyDataSetChanged()
    }
}
