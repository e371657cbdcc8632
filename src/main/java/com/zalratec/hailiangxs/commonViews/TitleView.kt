package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R

/**
 * A page's title bar: a back button on the left and the title (the layout's android:text) in the
 * middle. The back button does nothing until a listener is set.
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    fun interface OnClickLeftListener {
        fun onClick()
    }

    @set:JvmName("assignOnClickLeftListener")
    var onClickLeftListener: OnClickLeftListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        findViewById<TextView>(R.id.tv_title_view_title).text = a.getText(0)
        a.recycle()
        findViewById<TextView>(R.id.tv_title_view_left).setOnClickListener { onClickLeftListener?.onClick() }
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tv_title_view_title).text = title
    }

    fun setOnClickLeftListener(listener: OnClickLeftListener?) {
        onClickLeftListener = listener
    }
}
