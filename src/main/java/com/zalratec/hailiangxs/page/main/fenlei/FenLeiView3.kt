/*
 * Overrides show() to list each category heading followed by its sub-categories as full-width
 * horizontal cells, all in one scrolling column. A category whose child list is null adds only its
 * heading.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.content.Context
import com.zalratec.hailiangxs.bean.NovelCategorys

/** The categories one under another, each sub-category a full-width row. */
class FenLeiView3(context: Context) : FenLeiView(context) {

    override fun show(rows: List<NovelCategorys.NovelCategory>) {
        val list = vertical()
        rows.forEach { cate ->
            list.addView(heading(cate.name))
            cate.child?.forEach { list.addView(subCell(it, false)) }
        }
        addView(scroll(list))
    }
}
