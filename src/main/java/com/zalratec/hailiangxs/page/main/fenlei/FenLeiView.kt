/*
 * Fetches the category tree once in initView and passes it to show(), which subclasses override to
 * arrange the same pieces differently. The protected helpers vertical, scroll, heading and subCell
 * build the parts every layout shares, and dp turns their fixed sizes into pixels. A null response
 * becomes an empty list, so show() still runs and adds an empty scroll area. Each show() adds its
 * finished tree to this FrameLayout with addView, so running initView twice would stack two
 * layouts.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.NovelCategorys
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.ImageUtils

/**
 * The categories from the server, each a heading over its sub-categories in rows of three.
 * FenLeiView2 and FenLeiView3 show the same cells arranged differently (show()).
 */
open class FenLeiView(context: Context) : ContentView(context) {

    /**
     * Pixels per dp, multiplied into every fixed size below. At density 2.0, for example, 16 dp
     * becomes 32 px.
     */
    protected val dp = context.resources.displayMetrics.density

    override fun initView() {
        BookApi.getInstance().getCategories().subscribe(object : SimpleEasySubscriber<NovelCategorys>() {
            override fun onSuccess(resp: NovelCategorys?) {
                // A null response or null rows become an empty list.
                show(resp?.rows ?: emptyList())
            }
        })
    }

    protected open fun show(rows: List<NovelCategorys.NovelCategory>) {
        val list = vertical()
        rows.forEach { cate ->
            list.addView(heading(cate.name))
            (cate.child ?: emptyList()).chunked(3).forEach { line ->
                val row = LinearLayout(context)
                // Width 0 with weight 1 gives each cell one third of the row. A height of -2 means
                // wrap_content.
                line.forEach { row.addView(subCell(it, true), LinearLayout.LayoutParams(0, -2, 1f)) }
                // Pads a short last row with empty weighted views so its cells keep one-third
                // width. Seven sub-categories, for example, chunk into rows of 3, 3 and 1, and the
                // last row gets 2 fillers.
                repeat(3 - line.size) { row.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f)) }
                list.addView(row)
            }
        }
        addView(scroll(list))
    }

    protected fun vertical() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    protected fun scroll(child: View) = ScrollView(context).apply { addView(child) }

    protected fun heading(name: String?) = TextView(context).apply {
        text = name
        textSize = 17f
        // Left, top and bottom padding are in dp; the right padding is 0.
        setPadding((16 * dp).toInt(), (12 * dp).toInt(), 0, (4 * dp).toInt())
    }

    /** A sub-category: its first cover, its name in its colour and its third-level names. */
    protected fun subCell(sub: NovelCategorys.SubNovelCategory, stacked: Boolean) = LinearLayout(context).apply {
        // Stacked puts the cover above the texts, centred. Otherwise the cover sits left of the
        // texts, vertically centred.
        orientation = if (stacked) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        gravity = if (stacked) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
        setPadding((8 * dp).toInt(), (8 * dp).toInt(), (8 * dp).toInt(), (8 * dp).toInt())
        val cover = ImageView(context)
        // Only the first cover of the list is shown.
        ImageUtils.loadImage(cover, sub.cover?.firstOrNull())
        addView(cover, LinearLayout.LayoutParams((48 * dp).toInt(), (64 * dp).toInt()))
        val texts = vertical()
        texts.addView(TextView(context).apply {
            text = sub.name
            // Color.parseColor throws on a colour string it cannot read. runCatching drops that
            // error, so the name keeps the default text colour.
            runCatching { setTextColor(Color.parseColor(sub.color)) }
        })
        texts.addView(TextView(context).apply {
            // Third-level names are joined with spaces. A null list leaves this second line
            // without text.
            text = sub.third?.joinToString(" ") { it.cate_name }
            textSize = 12f
        })
        addView(texts)
    }
}
