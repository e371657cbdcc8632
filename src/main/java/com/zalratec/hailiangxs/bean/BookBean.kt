package com.zalratec.hailiangxs.bean

/** What the page view knows of the open book: ids and catalog, with the book itself and where the reader came from. */
class BookBean(val source_status: Int, val source_id: Int, val book_id: Int, val book_from_id: Int, val catalogs: List<BookCatalogs.BookCatalog>) {
    var book: Books.Book? = null
    var sourceFrom: String? = ""
}
