/*
 * Subclasses supply bind and click; setData swaps in the whole list and redraws every row. Rows
 * come from the layout resource when layout is nonzero, otherwise from a padded 15sp TextView.
 * Either way onBindViewHolder casts the row to TextView, so a layout resource's root must be a
 * TextView.
 */
package com.zalratec.hailiangxs.page.read

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

/** A list of one-TextView rows (the [layout] row, or a plain TextView): [bind] fills a row, [click] handles a tap. */
abstract class TextListAdapter<T>(protected val context: Context, private val layout: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list as given; the adapter does not copy it.
     */
    protected var items: List<T> = emptyList()

    open fun setData(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    protected abstract fun bind(view: TextView, item: T)
    protected abstract fun click(item: T)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A layout of 0 means no resource, so a plain TextView is built.
        val view = if (layout != 0) LayoutInflater.from(context).inflate(layout, parent, false)
        else TextView(context).apply { setPadding(30, 24, 30, 24); textSize = 15f; layoutParams = RecyclerView.LayoutParams(-1, -2) }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        bind(holder.itemView as TextView, item)
        // The listener is reset on every bind, so a reused holder always reports the item now at
        // its position.
        holder.itemView.setOnClickListener { click(item) }
    }
}
