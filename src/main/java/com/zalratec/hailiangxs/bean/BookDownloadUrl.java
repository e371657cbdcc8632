package com.zalratec.hailiangxs.bean;

public class BookDownloadUrl extends Base {
    /**
     * The only field, with no initializer, so it stays null until assigned.
     */
    public String download;
}
