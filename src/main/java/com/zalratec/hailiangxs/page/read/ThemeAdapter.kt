/*
 * Each theme is an (id, colour) pair, drawn as a 36 dp circle filled with the colour. selected
 * holds a theme id rather than a position and is compared against each pair's id. A tap only
 * reports the id to the listener; the outline moves only when the caller then calls
 * setSelectedTheme. Both setters redraw every tile.
 */
package com.zalratec.hailiangxs.page.read

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.utils.ScreenUtils

/** The theme tiles of the reader's settings panel; the selected one is outlined. */
class ThemeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * first is the theme id, second the fill colour.
     */
    private var themes: List<Pair<Int, Int>> = emptyList()
    /**
     * -1 until setSelectedTheme runs. Only a tile whose id equals this value is outlined.
     */
    private var selected = -1
    private var listener: ((Int) -> Unit)? = null

    fun setThemes(list: List<Pair<Int, Int>>) { themes = list; notifyDataSetChanged() }
    fun setSelectedTheme(theme: Int) { selected = theme; notifyDataSetChanged() }
    fun setOnThemeClickListener(l: (Int) -> Unit) { listener = l }

    override fun getItemCount() = themes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The same pixel size is used for width and height, so the OVAL shape draws a circle.
        val size = ScreenUtils.dp2px(36f)
        return object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(size, size) }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (id, color) = themes[position]
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            // The selected tile gets a 3 dp stroke in read_menu_selected; every other tile gets a
            // 1 px grey stroke.
            if (id == selected) setStroke(ScreenUtils.dp2px(3f), ContextCompat.getColor(context, R.color.read_menu_selected)) else setStroke(1, Color.GRAY)
        }
        holder.itemView.setOnClickListener { listener?.invoke(id) }
    }
}
