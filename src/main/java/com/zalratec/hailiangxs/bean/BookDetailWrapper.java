/*
 * Groups a book's detail data in one nested bundle: the book itself, two chapter entries, and two
 * lists of other books.
 */
package com.zalratec.hailiangxs.bean;

import java.util.List;

public class BookDetailWrapper extends Base {

    public BookDetailBundle rows;

    public class BookDetailBundle {
        public Books.Book bookInfo;
        public BookCatalogs.BookCatalog secondChapter;
        public BookCatalogs.BookCatalog firstChapter;
        public List<Books.Book> similar;
        public List<Books.Book> allLike;
    }

}
