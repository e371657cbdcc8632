package com.zalratec.hailiangxs.page

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of the shown TextViews under [v], in layout order. */
fun texts(v: View?): List<String> = when {
    v == null || v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view under [v] whose text is [text]. */
fun viewWithText(v: View?, text: String): View? = when {
    v == null || v.visibility != View.VISIBLE -> null
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}
