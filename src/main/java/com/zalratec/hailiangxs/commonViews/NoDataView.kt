/*
 * Frame layout that inflates view_no_data into itself and shows a message in that layout's
 * tv_no_data text view, taking the text from the first NoDataView styled attribute when set, or
 * later from setText.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R

/**
 *
 * des 无数据布局
 */
class NoDataView : FrameLayout {

    //无数据文本
    private val noDataTv: TextView

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true)
        // Inflating with attachToRoot true must come first, since findViewById searches this
        // frame's children.
        noDataTv = findViewById(R.id.tv_no_data)
        attrs?.let {
            val typeArray = context?.obtainStyledAttributes(it, R.styleable.NoDataView)
            typeArray?.let {
                // Index 0 is the styleable's first attribute; without a value, the layout's own
                // text stays.
                if (typeArray.hasValue(0)) {
                    val content = typeArray.getString(0)
                    setText(content)
                }
                typeArray.recycle()
            }
        }
    }

    // 设置无数据
    fun setText(text: String) {
        noDataTv.text = text
    }

    val mNoDataTv: TextView
        get() = noDataTv

}
