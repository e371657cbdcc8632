/*
 * Holds recommendation data under rows: one list of slides plus six separate book lists, each kept
 * in its own field.
 */
package com.zalratec.hailiangxs.bean;

import java.util.List;

public class Recommends extends Base {
    public Recommend rows;

    public static class Recommend {
        public List<SlideInfo> slide;
        public List<Books.Book> today;
        public List<Books.Book> hot;
        public List<Books.Book> girl;
        public List<Books.Book> boy_end;
        public List<Books.Book> boy;
        public List<Books.Book> girl_end;
    }
}
