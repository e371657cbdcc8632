/*
 * Wraps one Zone under rows: a slide list followed by three separate book lists.
 */
package com.zalratec.hailiangxs.bean;

import java.util.List;

public class ZoneResp extends Base {
    public Zone rows;

    public static class Zone {
        public List<SlideInfo> d1;
        public List<Books.Book> d2;
        public List<Books.Book> d3;
        public List<Books.Book> d4;
    }
}
