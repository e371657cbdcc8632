/*
 * Models a three-level category tree: each top-level category lists child subcategories, and each
 * subcategory lists third-level entries. The toString methods nest, so printing a top-level
 * category also prints its whole subtree.
 */
package com.zalratec.hailiangxs.bean;

import java.util.List;

public class NovelCategorys extends Base {
    public List<NovelCategory> rows;

    public static class NovelCategory {
        public int id;
        public String name;
        public List<SubNovelCategory> child;

        @Override
        public String toString() {
            // Output labels the fields as _id and book_name, not by their field names.
            return "NovelCategory{" +
                    "_id=" + id +
                    ", book_name='" + name + '\'' +
                    ", child=" + child +
                    '}';
        }
    }

    public static class SubNovelCategory {
        public int id;
        public List<ThirdCate> third;
        public String name;
        public String color;
        /**
         * Each subcategory can carry several cover strings, printed by toString under the
         * book_cover label.
         */
        public List<String> cover;

        @Override
        public String toString() {
            return "SubNovelCategory{" +
                    "_id=" + id + ",color="+color+
                    ", book_name='" + name + '\'' +
                    ", book_cover=" + cover +
                    ", third=" + third +
                    '}';
        }
    }


    public static class ThirdCate {
        public int cate_id;
        /**
         * Starts as an empty string, so toString prints '' rather than null unless null is
         * assigned.
         */
        public String cate_name = "";
        public int cate_pid;

        @Override
        public String toString() {
            return "ThirdCate{" +
                    "cate_id=" + cate_id +
                    ", category_name='" + cate_name + '\'' +
                    ", cate_pid=" + cate_pid +
                    '}';
        }
    }

}
