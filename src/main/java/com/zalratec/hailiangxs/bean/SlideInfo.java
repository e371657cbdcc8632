package com.zalratec.hailiangxs.bean;

import java.io.Serializable;

/**
 * Implementing Serializable means any added field must also be serializable.
 */
public class SlideInfo implements Serializable {
    public String url;
    public String image;
}
