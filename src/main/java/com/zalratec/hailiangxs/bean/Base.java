package com.zalratec.hailiangxs.bean;

/** Base of the answers that carry their data in rows. */
public class Base extends BaseBean {
}
