package com.zalratec.hailiangxs.bean;

import java.util.List;

public class BookCatalogs extends BaseBean {
    public List<BookCatalog> result;

    /** One catalog row; _id is the chapter number, chapter_level 2 a paid chapter. */
    public static class BookCatalog {
        public int _id, chapter_level;
        public String chapter_name;
    }
}
