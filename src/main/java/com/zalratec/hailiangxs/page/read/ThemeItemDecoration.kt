/*
 * Gives every theme tile a 7 dp gap on all four sides. Neighbouring tiles therefore sit 14 dp
 * apart, and the outer ones 7 dp from the list edge.
 */
package com.zalratec.hailiangxs.page.read

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalratec.hailiangxs.utils.ScreenUtils

/** Space around each theme tile. */
class ThemeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = ScreenUtils.dp2px(7f)
        outRect.set(gap, gap, gap, gap)
    }
}
