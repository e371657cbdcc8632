/*
 * Pairs a url string with an image string; being Serializable lets instances go through Java
 * serialization.
 */
package com.zalratec.hailiangxs.bean;

import java.io.Serializable;

public class SlideInfo implements Serializable {
    public String url;
    public String image;
}
