/*
 * Inflates the popup once, labelling the auto-buy item from ReadConfig at construction. Each item
 * first dismisses the popup and then calls its listener method. The auto-buy item flips ReadConfig
 * before notifying, so onAutoBuyClick sees the new value. setOnMenuClickListener returns the menu,
 * so it can be chained before show().
 */
package com.zalratec.hailiangxs.page.read.menu

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.manager.ReadConfig

/** The reader's "more" popup under [anchor]: auto-buy toggle, book detail, report. */
class ReadMoreMenu(activity: Activity, private val anchor: View) {
    interface OnMenuClickListener {
        fun onAutoBuyClick()
        fun onBookDetailClick()
        fun onReportClick()
    }

    private var listener: OnMenuClickListener? = null
    private val view = LayoutInflater.from(activity).inflate(R.layout.popup_read_more, null)
    /**
     * The last argument makes the popup focusable, so it takes key and touch focus while shown.
     */
    private val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        // Sets a white background behind the inflated view.
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        view.findViewById<TextView>(R.id.tvMenuAutoBuy).text = if (ReadConfig.isAutoBuy()) "关闭自动购买" else "开启自动购买"
        item(R.id.tvMenuAutoBuy) {
            ReadConfig.setAutoBuy(!ReadConfig.isAutoBuy())
            it.onAutoBuyClick()
        }
        item(R.id.tvMenuDetail) { it.onBookDetailClick() }
        item(R.id.tvMenuReport) { it.onReportClick() }
    }

    private fun item(id: Int, action: (OnMenuClickListener) -> Unit) {
        view.findViewById<View>(id).setOnClickListener {
            popup.dismiss()
            // With no listener set, a tap only dismisses the popup.
            listener?.let(action)
        }
    }

    /**
     * apply returns this menu, allowing a call like ReadMoreMenu(a,
     * v).setOnMenuClickListener(l).show().
     */
    fun setOnMenuClickListener(l: OnMenuClickListener) = apply { listener = l }

    fun show() = popup.showAsDropDown(anchor)
}
