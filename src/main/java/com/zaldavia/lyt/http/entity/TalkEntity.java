/*
 * Record of one entry with an int id, a title, a description and three int flags, icon_new,
 * icon_hot and is_sub, each read and written through its own accessor.
 */
package com.zaldavia.lyt.http.entity;

public class TalkEntity {
    private int id;
    private String title;
    private String description;
    /**
     * These flags are ints, not booleans; nothing here limits them to 0 or 1, and each reads 0
     * until set.
     */
    private int icon_new;
    private int icon_hot;
    private int is_sub;

    public String getDescription() {
        return description;
    }

    public int getIcon_hot() {
        return icon_hot;
    }

    public int getIcon_new() {
        return icon_new;
    }

    public int getId() {
        return id;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_hot(int icon_hot) {
        this.icon_hot = icon_hot;
    }

    public void setIcon_new(int icon_new) {
        this.icon_new = icon_new;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
