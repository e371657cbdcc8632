/*
 * Holds a category id and name with its list of tags, each tag pairing a numeric id with a title.
 */
package com.zalratec.hailiangxs.bean;

import java.util.List;

public class TagWrapper extends Base {
    public Integer cate_id = 0;
    public String cate_name;
    public List<Tag> rows;

    public static class Tag {
        public Integer tag_id = 0;
        public String title;

        public Tag(int tagId, String title) {
            this.tag_id = tagId;
            this.title = title;
        }
    }
}
