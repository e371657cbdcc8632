package com.zalratec.hailiangxs.bean;

import java.util.List;

public class BookDetailWrapper extends Base {

    public BookDetailBundle rows;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing wrapper.
     */
    public class BookDetailBundle {
        public Books.Book bookInfo;
        public BookCatalogs.BookCatalog secondChapter;
        public BookCatalogs.BookCatalog firstChapter;
        public List<Books.Book> similar;
        public List<Books.Book> allLike;
    }

}
