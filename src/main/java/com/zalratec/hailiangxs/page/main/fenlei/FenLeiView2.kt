/*
 * Shows a fixed 96 dp column of category headings beside a weighted right pane. select() recolours
 * the headings and refills the right pane with the chosen category's sub-categories as horizontal
 * cells. The first category is selected before the layout is attached.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.bean.NovelCategorys

/** The categories as a column on the left; the chosen one's sub-categories listed on the right. */
class FenLeiView2(context: Context) : FenLeiView(context) {

    override fun show(rows: List<NovelCategorys.NovelCategory>) {
        val left = vertical()
        val right = vertical()
        rows.forEachIndexed { i, cate ->
            left.addView(heading(cate.name).apply {
                // Each click listener captures its own index i and the same rows list.
                setOnClickListener { select(left, right, rows, i) }
            })
        }
        // This guard keeps rows[0] from being read when there are no categories.
        if (rows.isNotEmpty()) select(left, right, rows, 0)
        addView(LinearLayout(context).apply {
            addView(scroll(left), LinearLayout.LayoutParams((96 * dp).toInt(), -1))
            addView(scroll(right), LinearLayout.LayoutParams(0, -1, 1f))
        })
    }

    private fun select(left: LinearLayout, right: LinearLayout, rows: List<NovelCategorys.NovelCategory>, index: Int) {
        for (i in 0 until left.childCount) {
            (left.getChildAt(i) as TextView).setBackgroundColor(if (i == index) Color.WHITE else 0xFFF2F2F2.toInt())
        }
        // Clears the pane so only the chosen category's cells remain.
        right.removeAllViews()
        rows[index].child?.forEach { right.addView(subCell(it, false)) }
    }
}
