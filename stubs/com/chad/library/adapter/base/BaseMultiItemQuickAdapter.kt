// Stands in for com.chad.library.adapter.base.BaseMultiItemQuickAdapter (BaseRecyclerViewAdapterHelper v2):
// a RecyclerView adapter whose rows take the layout registered for their item type.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) : RecyclerView.Adapter<K>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseMultiItemQuickAdapter<*, *>, view: View, position: Int)
    }

    var data: MutableList<T> = data?.toMutableList() ?: ArrayList()
    private val layouts = SparseIntArray()
    private var itemClick: OnItemClickListener? = null

    protected fun addItemType(type: Int, layoutId: Int) = layouts.put(type, layoutId)

    fun setOnItemClickListener(listener: OnItemClickListener?) { itemClick = listener }

    fun setNewData(list: List<T>?) {
        data = list?.toMutableList() ?: ArrayList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = data.getOrNull(position)

    protected abstract fun convert(helper: K, item: T)

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int) = data[position].getItemType()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        // Builds a plain BaseViewHolder and casts it to K, while BRVAH creates K itself by
        // reflection, so this matches the library only when K is BaseViewHolder.
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layouts.get(viewType), parent, false)) as K
        holder.itemView.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClick?.onItemClick(this, v, pos)
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}
