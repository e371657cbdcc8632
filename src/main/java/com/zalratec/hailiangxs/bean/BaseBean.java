package com.zalratec.hailiangxs.bean;

/** Every server answer: code 200 is success, message says why not. */
public class BaseBean {
    public int code;
    public String message;
}
