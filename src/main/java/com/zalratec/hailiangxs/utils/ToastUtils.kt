/*
 * Shows short or long toasts on the app context, skipping null or empty text.
 */
package com.zalratec.hailiangxs.utils

import android.widget.Toast
import com.zalratec.hailiangxs.XsApp

object ToastUtils {
    @JvmStatic
    fun show(text: String?) = show(text, Toast.LENGTH_SHORT)

    fun showLong(text: String?) = show(text, Toast.LENGTH_LONG)

    private fun show(text: String?, duration: Int) {
        if (!text.isNullOrEmpty()) Toast.makeText(XsApp.getContext(), text, duration).show()
    }
}
