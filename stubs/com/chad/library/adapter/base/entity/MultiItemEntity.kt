// Stands in for com.chad.library.adapter.base.entity.MultiItemEntity (BaseRecyclerViewAdapterHelper v2).
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    fun getItemType(): Int
}
