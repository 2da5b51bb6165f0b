/*
 * Stores a title, an attribute string and an integer topic_id, with no logic beyond field access.
 */
package com.zaldavia.lyt.http.entity;

public class HelpHotEntity {

    private String attr_str;
    private String title;
    /**
     * If never set, topic_id reads 0, which callers cannot tell apart from a real value of 0.
     */
    private int topic_id;

    public String getAttr_str() {
        return attr_str;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setAttr_str(String attr_str) {
        this.attr_str = attr_str;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }
}
