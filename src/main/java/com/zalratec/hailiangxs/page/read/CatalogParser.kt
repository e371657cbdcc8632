package com.zalratec.hailiangxs.page.read

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BookCatalogs
import rx.functions.Func1

/** A book's chapter_list -> its catalog (fetched JSON), null when none can be had. Blocking. */
object CatalogParser : Func1<String, List<BookCatalogs.BookCatalog>?> {
    override fun call(chapterList: String): List<BookCatalogs.BookCatalog>? {
        val json = BookApi.getInstance().fetchCatalogJson(chapterList)
        if (json.isEmpty()) return null
        return Gson().fromJson(json, object : TypeToken<List<BookCatalogs.BookCatalog>>() {}.type)
    }
}
