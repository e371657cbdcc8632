/*
 * Carries a single download string on top of whatever Base supplies.
 */
package com.zalratec.hailiangxs.bean;

public class BookDownloadUrl extends Base {
    public String download;
}
