package com.zalratec.hailiangxs.bean;

/** A chapter's text and pay state: pay_type 1 paid chapter, pay_status 1 free or bought (a VIP reads unbought chapters with pay_status 0). */
public class BookChapterBean {
    public int price, orig_price, pay_type, pay_status;
    public String name, content;
}
