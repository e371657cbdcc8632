package com.zalratec.hailiangxs.bean;

import java.util.List;

public class SearchWordResp extends BaseBean {
    public List<WordBean> result;

    /** A suggestion: a book, or (book_id 0) a word to search again. */
    public static class WordBean {
        private String name, author_name;
        private int book_id;

        public String getName() { return name; }
        public int getBook_id() { return book_id; }
        public String getAuthor_name() { return author_name; }
    }
}
