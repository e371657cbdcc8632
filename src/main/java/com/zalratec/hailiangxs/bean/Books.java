package com.zalratec.hailiangxs.bean;

import java.io.Serializable;
import java.util.List;

/** A list of books (search, rank); Book is the server's book. */
public class Books extends BaseBean {
    public List<Book> result;

    public static class Book implements Serializable {
        public int book_id, category_id, category_category, chapter_count, book_hot_num, pay_type,
                total_price, discount_total_price, book_from_id, source_id, source_status,
                last_chapter, is_recommend, book_shelf_type;
        public long book_word_num, book_read_num;
        public boolean book_is_action;
        public String book_name, book_cover, book_brief, author_name, category_name, chapter_new_name;
        /** Path (under the server) of the book's catalog JSON. */
        public String chapter_list;
        /** Chapters this user bought. */
        public BuyChapterBean user_book_chapter_list;

        /** One book is one id, whatever copy of it a list holds. */
        @Override
        public boolean equals(Object o) {
            return o instanceof Book && ((Book) o).book_id == book_id;
        }

        @Override
        public int hashCode() {
            return book_id;
        }
    }
}
