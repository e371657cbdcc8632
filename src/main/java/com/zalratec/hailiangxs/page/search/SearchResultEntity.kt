package com.zalratec.hailiangxs.page.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.SearchWordResp

/** One row of the search page: a suggestion (type 0, wordBean), a book (1, book) or the no-hit row (4). */
class SearchResultEntity(private val type: Int, val wordBean: SearchWordResp.WordBean? = null, val book: Books.Book? = null) : MultiItemEntity {
    override fun getItemType(): Int = type
}
